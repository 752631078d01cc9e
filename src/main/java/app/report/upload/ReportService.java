/*
 * Keeps one lazily created instance that passes a publish key to QvReportManager. When the
 * manager's status check succeeds with a true result, it exports logs and subscribes a
 * ReportUploadObserver to upload each exported file.
 */
package app.report.upload;

import app.report.LogReporter;

import com.taltalia.qvweb.report.QvReportManager;

public class ReportService {

    public static ReportService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void initReport(String publishKey) {
        QvReportManager.getInstance().init(publishKey);
    }

    private ReportService() {
    }

    public void checkReportStatus() {
        QvReportManager.getInstance().getReportStatus(ret -> {
            if (ret.retSuccess() && ret.getResult()) {
                LogReporter.getInstance().exportLogs()
                        .subscribe(new ReportUploadObserver(this));
            }
        });
    }


    private static class SingletonHolder {
        private static final ReportService INSTANCE = new ReportService();
    }

}
