package com.zendelia.android.biz.publishvideo.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;

import org.json.JSONObject;

import unnamed.EventSender;
import unnamed.UploadApi;
import unnamed.UploadError;

/**
 * Receives the video upload outcome for PublishLogicService and turns it into metrics and local
 * broadcasts. On success it reports upload time and speed, deletes the draft, announces success
 * and stops the service. On failure it reports the error locally and to the server, and keeps the
 * draft. Only after that save finishes does it announce failure and stop. Progress is relayed as a
 * whole percentage with the clip length and upload size.
 */
class PublishLogicService$6 implements UploadApi.UploadCallback {
   final PublishLogicService this$0;

   PublishLogicService$6(PublishLogicService service) {
      this.this$0 = service;
   }

   @Override
   public void onSuccess(int status, JSONObject response, String uploadToken) {
      this.this$0.mUploadVideoTimeMetric.report();
      if(this.this$0.mPublishInfo != null) {
         File file = new File(this.this$0.mPublishInfo.getSourcePath());
         if(file.exists()) {
            double time = this.this$0.mUploadVideoTimeMetric.elapsedMillis();
            // Size is in whole kilobytes, and a file under 1024 bytes gives 0, so it sends no
            // speed.
            long size = file.length() / 1024L;
            // Uploads of one second or less are skipped. For example, 5120 KB in 4000 ms becomes
            // 4.0 s and a speed of 1280 KB per second.
            if(size > 0L && time > 1000.0D) {
               EventSender speedMetric = this.this$0.mUploadVideoSpeedMetric;
               time /= 1000.0D;
               speedMetric.send("Common Info", (double)size / time);
            }
         }
      }

      // The draft is cleared only after a successful upload, so a later failure path can still
      // find it.
      this.this$0.clearVideo();
      Intent intent = new Intent("upload_video_success");
      LocalBroadcastManager.getInstance(this.this$0).sendBroadcast(intent);
      this.this$0.stopSelf();
   }

   @Override
   public void onFailure(UploadError error, String vid) {
      EventSender failedMetric = this.this$0.mUploadVideoFailedMetric;
      StringBuilder builder = (new StringBuilder()).append("Upload Video Failed: ");
      String detail;
      if(error != null) {
         detail = error.code + ", " + error.getMessage();
      } else {
         detail = "";
      }

      // The message joins the error code, its message and the video id. With no error object the
      // detail part is empty.
      failedMetric.send(new Exception(builder.append(detail).append("  vid = ").append(vid).toString()));
      new StringBuilder("upload file : onFailure : ").append(error != null ? error.getMessage() : "");
      PublishLogicService service = this.this$0;
      String reportError;
      if(error != null) {
         reportError = error.code + ", " + error.getMessage();
      } else {
         reportError = "";
      }

      service.reportUploadFailedInfo(reportError, vid);
      // The failure broadcast and stopSelf wait until the draft is saved on the worker thread, so
      // listeners can rely on the draft being there.
      service.saveVideo(new PublishLogicService.OverTask() {
         @Override
         public void over() {
            PublishLogicService$6.this.this$0.sendFailedBroadcast();
            PublishLogicService$6.this.this$0.stopSelf();
         }
      });
   }

   @Override
   public void onProgress(long uploaded, long total) {
      Intent intent = new Intent("upload_video_progress");
      double progress;
      // 512 of 2048 gives 25.0. A total of 0 gives -1, which marks progress as unknown rather than
      // dividing by zero.
      if(total > 0L) {
         progress = (float)uploaded / (float)total * 100.0F;
      } else {
         progress = -1.0D;
      }

      // The total time is divided by 1000 and cut to an int.
      int totalTime = (int)(this.this$0.mPublishInfo.getTotalTime() / 1000.0F);
      // Flooring plus the int cast means 99.9 is shown as 99, so 100 appears only when the upload
      // is complete.
      progress = Math.floor(progress);
      intent.putExtra("progress", (int)progress);
      intent.putExtra("total_time", totalTime);
      intent.putExtra("size", this.this$0.mUploadVideoSize);
      new StringBuilder("upload file : progress = ").append((int)progress);
      LocalBroadcastManager.getInstance(this.this$0).sendBroadcast(intent);
   }
}
