/*
 * Turns upload-loop milestones into CustomEvent records handed to BehaviorCollector. Each static
 * method puts its arguments into a string map under fixed keys, sets a fixed functionName and
 * sends the event. ReportIntentService and SystemEventReceiver call these at the start of a chain,
 * per round, on success, failure, retry-delete and battery trigger. The key and name strings here
 * are exactly what those events carry.
 */
package com.brirevan.bigdata.report.upload;

import com.brirevan.bigdata.collector.BehaviorCollector;
import com.brirevan.bigdata.collector.encapsulation.entity.event.CustomEvent;

import java.util.HashMap;

/**
* description：上传的信息收集
*/
public class UploadCollector {

    /**
     * The tag is recorded as passed; ReportHandler.start has already replaced an empty one with
     * default_upload_tag.
     */
    public static void recordWhenUploadStarted(String uploadToken, int reportType, boolean wakeLockHeld) {
        HashMap<String, String> map = new HashMap<>();
        map.put("upload_tag", uploadToken);
        map.put("report_mode", String.valueOf(reportType));
        map.put("wakelock_held", String.valueOf(wakeLockHeld));
        CustomEvent event = new CustomEvent();
        event.functionName = "bigdata_upload_started";
        event.setExtend(map);

        BehaviorCollector.getInstance().customEvent(event);
    }

    /**
     * When called from ReportHandler.finish, heldTime and wakeLockHeld are read after the lock has
     * been released.
     */
    public static void recordWhenUploadFinished(String msg, boolean wakeLockHeld, long heldTime) {
        HashMap<String, String> map = new HashMap<>();
        map.put("upload_finished_reason", msg);
        map.put("wakelock_held", String.valueOf(wakeLockHeld));
        map.put("wakelock_held_time", String.valueOf(heldTime));

        CustomEvent event = new CustomEvent();
        event.functionName = "bigdata_upload_finished";
        event.setExtend(map);

        BehaviorCollector.getInstance().customEvent(event);
    }

    /**
     * wakeupSuccess is stored under wakelock_held, the same key the started and finished events
     * use.
     */
    public static void recordWhenUploadNext(String uploadTag, int uploadCount, int dataCount, boolean wakeupSuccess, long heldtime) {
        HashMap<String, String> map = new HashMap<>();
        map.put("upload_tag", uploadTag);
        map.put("upload_count", String.valueOf(uploadCount));
        map.put("data_count", String.valueOf(dataCount));
        map.put("wakelock_held", String.valueOf(wakeupSuccess));
        map.put("wakelock_held_time", String.valueOf(heldtime));

        CustomEvent event = new CustomEvent();
        event.functionName = "bigdata_upload_next";
        event.setExtend(map);

        BehaviorCollector.getInstance().customEvent(event);
    }

    /**
     * dataCount is the batch size requested for the round, while reportCount is the number of rows
     * actually sent. reportCount can be lower when fewer rows were waiting; dbSize is counted
     * after the delete.
     */
    public static void recordWhenUploadSuccess(long spendTime, int reportCount, int uploadCount, int dataCount, long dbSize) {
        HashMap<String, String> map = new HashMap<>();
        map.put("upload_spent_time", String.valueOf(spendTime));
        map.put("uploaded_data_count", String.valueOf(reportCount));
        map.put("upload_count", String.valueOf(uploadCount));
        map.put("data_count", String.valueOf(dataCount));
        map.put("db_count", String.valueOf(dbSize));

        CustomEvent event = new CustomEvent();
        event.functionName = "bigdata_upload_success";
        event.setExtend(map);

        BehaviorCollector.getInstance().customEvent(event);
    }

    /**
     * Carries the same keys as the success event, so only the functionName tells the two apart.
     * dbSize here is counted after the failed bulk delete.
     */
    public static void recordWhenUploadSuccessButDeleteFromDbFailed(long spendTime, int reportCount, int uploadCount, int dataCount, long dbSize) {
        HashMap<String, String> map = new HashMap<>();
        map.put("upload_spent_time", String.valueOf(spendTime));
        map.put("uploaded_data_count", String.valueOf(reportCount));
        map.put("upload_count", String.valueOf(uploadCount));
        map.put("data_count", String.valueOf(dataCount));
        map.put("db_count", String.valueOf(dbSize));

        CustomEvent event = new CustomEvent();
        event.functionName = "bigdata_upload_success_but_delete_from_db_failed";
        event.setExtend(map);

        BehaviorCollector.getInstance().customEvent(event);
    }

    /**
     * msg is stored as given, for example the null-response text or the error text from
     * ReportTask, next to the number of rows that were not sent.
     */
    public static void recordWhenUploadFailed(String msg, int dataCound) {
        HashMap<String, String> map = new HashMap<>();
        map.put("upload_failed_reasson", msg);
        map.put("uploaded_data_count", String.valueOf(dataCound));

        CustomEvent event = new CustomEvent();
        event.functionName = "bigdata_upload_failed";
        event.setExtend(map);

        BehaviorCollector.getInstance().customEvent(event);
    }

    /**
     * SystemEventReceiver calls this just before ReportAgent.notifyReport when a battery event
     * starts a report.
     */
    public static void recordWhenUploadTrigger(String msg, int reportType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("upload_trigger_reasson", msg);
        map.put("report_mode", String.valueOf(reportType));

        CustomEvent event = new CustomEvent();
        event.functionName = "bigdata_upload_trigger";
        event.setExtend(map);

        BehaviorCollector.getInstance().customEvent(event);
    }

    /**
     * Holds the stop reason and the report mode, with the mode stored as its decimal string like
     * the other events.
     */
    public static void recordWhenUploadStopped(String msg, int reportType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("upload_stopped_reasson", msg);
        map.put("report_mode", String.valueOf(reportType));

        CustomEvent event = new CustomEvent();
        event.functionName = "bigdata_upload_stopped";
        event.setExtend(map);

        BehaviorCollector.getInstance().customEvent(event);
    }

    /**
     * delete_result is true only when every cached row was deleted. For example, 5 failed last
     * time and 3 deleted now gives false, while 5 and 5 gives true. tryDelete calls this only with
     * a non-empty cache, so failedSize is at least 1 there.
     */
    public static void recordWhenDeleteBeforeUpload(int failedSize, int sucessSize) {
        HashMap<String, String> map = new HashMap<>();
        map.put("last_delete_failed_size", String.valueOf(failedSize));
        map.put("delete_count", String.valueOf(sucessSize));
        map.put("delete_result", String.valueOf(failedSize == sucessSize));

        CustomEvent event = new CustomEvent();
        event.functionName = "bigdata_delete_from_db_before_upload";
        event.setExtend(map);

        BehaviorCollector.getInstance().customEvent(event);
    }

}
