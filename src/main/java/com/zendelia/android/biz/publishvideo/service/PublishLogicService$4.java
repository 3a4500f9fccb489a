package com.zendelia.android.biz.publishvideo.service;

import unnamed.PublishDraftDao;

/**
 * Background job for saveVideo that swaps stored drafts for the current publish info and then
 * notifies the optional task on this same worker thread.
 */
class PublishLogicService$4 implements Runnable {
   final PublishLogicService this$0;
   final PublishLogicService.OverTask task;

   PublishLogicService$4(PublishLogicService service, PublishLogicService.OverTask task) {
      this.this$0 = service;
      this.task = task;
   }

   @Override
   public void run() {
      // Old drafts are cleared first, so at most the one just saved remains.
      PublishDraftDao.getInstance(this.this$0).clearDrafts();
      PublishDraftDao.getInstance(this.this$0).saveDraft(this.this$0.mPublishInfo);
      if(this.task != null) {
         this.task.over();
      }

   }
}
