/*
 * Walks the model picker: the category screen lists device types, picking one starts the model
 * screen for a result, and picking a model returns its config. An unknown category must end with
 * an empty list and the loading bar hidden. Each screen is given a second to load before its list
 * is read.
 */
package com.taltalia.qvfun.device.add.view;

import static com.taltalia.qvfun.device.add.AddTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.taltalia.qvfun.publico.entity.DeviceConfigInfo;
import com.thomson.athomesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceAddModelTest {

    /** Device type -> its models -> the picked model's config goes back; an unknown type lists nothing. */
    @Test
    public void pickModel() {
        // Five categories are expected once loading has settled.
        DeviceAddCategoryActivity types = Robolectric.buildActivity(DeviceAddCategoryActivity.class).setup().get();
        settle(1);
        ListView typeList = types.findViewById(R.id.lv_list);
        assertEquals(5, typeList.getCount());
        shadowOf(typeList).performItemClick(0);
        // The category screen starts the model screen for a result, so the intent comes from the
        // for-result queue.
        Intent open = shadowOf(types).getNextStartedActivityForResult().intent;

        DeviceAddModelActivity models = Robolectric.buildActivity(DeviceAddModelActivity.class, open).setup().get();
        settle(1);
        ListView modelList = models.findViewById(R.id.lv_list);
        // The first category lists two models; the first returns alias PT-100 with AP as its
        // default way.
        assertEquals(2, modelList.getCount());
        shadowOf(modelList).performItemClick(0);
        DeviceConfigInfo picked = shadowOf(models).getResultIntent().getParcelableExtra(DeviceConfigInfo.NAME);
        assertEquals("PT-100", picked.getAlias());
        assertEquals(DeviceConfigInfo.ADD_TYPE_AP, picked.getConfigDefault());

        // Category 99 matches no type: the list stays empty and the loading bar must be GONE, not
        // left spinning.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), DeviceAddModelActivity.class)
                .putExtra(DeviceAddModelActivity.CATEGORY, 99);
        DeviceAddModelActivity none = Robolectric.buildActivity(DeviceAddModelActivity.class, unknown).setup().get();
        settle(1);
        assertEquals(0, ((ListView) none.findViewById(R.id.lv_list)).getCount());
        assertEquals(View.GONE, none.findViewById(R.id.pb_loading).getVisibility());
    }
}
