/*
 * Takes each exported log path, resolves it under LogReporter's output directory and passes the
 * file to QvReportManager for upload, logging the result. Subscription, error and completion
 * events do nothing, and the constructor argument is not kept.
 */
package app.report.upload;

import app.report.LogReporter;
import app.util.DebugLog;

import com.taltalia.qvweb.report.QvReportManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

class ReportUploadObserver implements Observer<String> {
	ReportUploadObserver(ReportService reportService) {
	}

	@Override
	public void onSubscribe(Disposable d) {
	}

	@Override
	public void onNext(String path) {
		QvReportManager.getInstance().uploadFile(
			new File(LogReporter.getInstance().getLogOutDir() + File.separator + path),
			ret -> DebugLog.info("upload ret: " + ret));
	}

	@Override
	public void onError(Throwable e) {
	}

	@Override
	public void onComplete() {
	}
}
