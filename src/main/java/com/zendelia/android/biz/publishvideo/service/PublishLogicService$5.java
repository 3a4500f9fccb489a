package com.zendelia.android.biz.publishvideo.service;

import unnamed.PublishDraftDao;

/**
 * Background job for clearVideo that removes every stored draft once the upload has succeeded.
 */
class PublishLogicService$5 implements Runnable {
   final PublishLogicService this$0;

   PublishLogicService$5(PublishLogicService service) {
      this.this$0 = service;
   }

   @Override
   public void run() {
      PublishDraftDao.getInstance(this.this$0).clearDrafts();
   }
}
