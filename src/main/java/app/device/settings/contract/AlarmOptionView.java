package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;

import java.util.List;

/**
 * View contract with one setter per alarm option; each passes a single flag.
 */
public interface AlarmOptionView extends BaseDeviceView {
    void setOptionL(boolean enabled);

    void setOptionQ(boolean enabled);

    void setOptionP(boolean enabled);

    void setOptionF(boolean enabled);

    void setOptionK(boolean enabled);

    void setOptionI(boolean enabled);

    void setOptionX(boolean enabled);

    void setOptionO(boolean enabled);

    void setOptionE(boolean enabled);

    void clearOptions();

    /**
     * The options list uses the alarm program entity type.
     */
    void showOptions(List<QvDeviceAlarmProgramInfo> options);

    void selectOption(int index);
}
