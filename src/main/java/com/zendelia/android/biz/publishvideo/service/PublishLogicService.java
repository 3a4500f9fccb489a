/*
 * Background service that publishes one video draft. It takes the draft from the start intent,
 * saves it, runs up to two optional encoding passes (Nex, then Ksy), then asks the server for
 * upload details. After that it uploads the smaller usable file and broadcasts progress and
 * results over LocalBroadcastManager. Control runs onStartCommand → startEncoding → encoder
 * callbacks → getToken → onStoreChange → uploadVideo → PublishLogicService$6. The flag
 * mAllowUploadVideo gates the token request until both encoding has finished and the user has
 * tapped publish, whichever comes second. Drafts are written on TaskExecutor, so completion work
 * for a save runs through OverTask.
 */
package com.zendelia.android.biz.publishvideo.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.ArrayMap;

import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.biz.editor.encoder.BaseEncoder;
import com.zendelia.android.biz.editor.encoder.EncoderFactory;
import com.zendelia.android.biz.editor.encoder.paramsconfig.KsyEncoderConfig;
import com.zendelia.android.biz.publishvideo.http.PublishFailedRetrofitService;
import com.zendelia.android.biz.publishvideo.http.PublishHttpInterface;
import com.zendelia.android.biz.publishvideo.model.PublishLocalVideoInfo;

import java.io.File;
import java.util.HashMap;

import unnamed.PublishActionCreator;
import unnamed.PublishVideoCallback;
import unnamed.PublishFailedPresenter;
import unnamed.StringResultCallback;
import unnamed.PublishResultStore;
import unnamed.UploadApi;
import unnamed.UploadResultHandler;
import unnamed.UploadFailureHandler;
import unnamed.EventBus;
import unnamed.BaseStoreListener;
import unnamed.UserManager;
import unnamed.FileUtil;
import unnamed.VideoMetadataUtils;
import unnamed.AnalyticsEvents;
import unnamed.SharedPrefsUtils;
import unnamed.AppUtils;
import unnamed.StopwatchEvent;
import unnamed.EventSender;
import org.greenrobot.eventbus.Subscribe;
import unnamed.VideoUploader;
import unnamed.TaskExecutor;
import unnamed.RetrofitFactory;

/**
 * 视频处理服务类
 */
public class PublishLogicService extends Service {

    /**
     * Holds the encoder of the pass that ran last. onDestroy cancels and releases it, and a token
     * error releases it too.
     */
    BaseEncoder mEncoder;

    /**
     * Two-step gate: the first of encode-finished or publish-tap only sets it to true, and the
     * second sees true and calls getToken. A retry start sets it true up front, so the token is
     * requested as soon as encoding ends.
     */
    boolean mAllowUploadVideo;

    /**
     * The limit is 4 × 1024 × 1024 = 4,194,304. A chosen file larger than this, as measured by
     * FileUtil.getFileSize, is uploaded in slices.
     */
    private final int DEFAULT_BLOCK_MAX_SIZE = 1024 * 1024 * 4;

    private UploadApi.UploadMode mUploadType;

    /**
     * Static so other screens can check whether a publish is running. It is set when a draft
     * starts and cleared in onDestroy.
     */
    volatile public static boolean IS_PUBLISHING = false;

    /**
     * Stays true until the first accepted start registers the receiver and event bus. It goes back
     * to true in onDestroy, so registration happens once per service instance.
     */
    public static volatile boolean IS_DESTROY = true;

    /**
     * Volatile because the draft worker thread in PublishLogicService$4 reads it.
     */
    volatile PublishLocalVideoInfo mPublishInfo;

    private PublishFailedPresenter mFailedPresenter;

    /**
     * Holds the size of the file chosen for upload, which progress broadcasts send under "size".
     */
    float mUploadVideoSize;

    /**
     * Token timer: started in getToken, reported on token success, and reset after every store
     * event and in onDestroy.
     */
    private StopwatchEvent mUploadVideoTokenTimeMetric = (StopwatchEvent) AnalyticsEvents.createEvent("Video Upload Token Time");
    /**
     * Started just before upload begins, then read by the upload callback for the elapsed time
     * used in the speed metric.
     */
    StopwatchEvent mUploadVideoTimeMetric = (StopwatchEvent) AnalyticsEvents.createEvent("Video Upload Time");
    EventSender mUploadVideoSpeedMetric = AnalyticsEvents.createEvent("Video Upload Speed");
    EventSender mUploadVideoFailedMetric = AnalyticsEvents.createEvent("Video Upload Failed");

    StopwatchEvent mVideoEncodeTimeMetric = (StopwatchEvent) AnalyticsEvents.createEvent("Video Encode Time");
    EventSender mmVideoEncodeFailedMetric = AnalyticsEvents.createEvent("Video Encode Failed");

    public PublishLogicService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes when the system restarts the service. With no draft in memory there
        // is nothing to resume, so the service stops.
        if (intent == null) {
            if (mPublishInfo == null) {
                stopSelf();
            }
            return super.onStartCommand(intent, flags, startId);
        }
        // While a draft is loaded, further starts are ignored, so only one publish runs at a time.
        if (mPublishInfo != null) {
            return super.onStartCommand(intent, flags, startId);
        }
        mPublishInfo = (PublishLocalVideoInfo) intent.getSerializableExtra("publish_video_info");
        boolean again = intent.getBooleanExtra("upload_try_again", false);
        // Persists the incoming draft at once, replacing any older one, so the work survives if
        // the service dies mid-publish.
        saveVideo(null);
        mAllowUploadVideo = again;
        new StringBuilder("PublishLogicService onStartCommand :  mPublishInfo == null ::: ")
                .append(mPublishInfo == null);
        if (mPublishInfo == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        IS_PUBLISHING = true;
        // Registration runs only on the first start after creation or destroy, to avoid
        // registering the receiver and subscriber twice.
        if (IS_DESTROY) {
            registerBroadcast();
            registerHttp();
        }
        IS_DESTROY = false;
        startEncoding();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Listens only for the two in-app actions, publish and cancel. The receiver is removed in
     * onDestroy.
     */
    public void registerBroadcast() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_publish_video");
        intentFilter.addAction("action_cancel_publish_video");
        localBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without an action would throw here.
            String action = intent.getAction();
            if (action.equals("action_publish_video"))
            {
                // The publish tap: its description, privacy and place replace the draft's, and
                // the token is requested now if encoding is done, else when it finishes.
                PublishLocalVideoInfo info = (PublishLocalVideoInfo) intent.getSerializableExtra("publish_video_info");
                if (info != null && mPublishInfo != null) {
                    mPublishInfo.setDesc(info.getDesc());
                    mPublishInfo.setPublic(info.isPublic());
                    mPublishInfo.setUserSelectAddress(info.getUserSelectAddress());
                    mPublishInfo.setUserSelectLat(info.getUserSelectLat());
                    mPublishInfo.setUserSlectLng(info.getUserSlectLng());
                    // The user's edits are saved to the draft right away, before any token
                    // request.
                    saveVideo(null);
                }
                if (mAllowUploadVideo) {
                    getToken();
                }
                mAllowUploadVideo = true;
            }
            else if (action.equals("action_cancel_publish_video"))
            {
                // The draft is still saved after stopSelf, so a cancelled publish can be resumed
                // from drafts.
                PublishLogicService.this.stopSelf();
                saveVideo(null);
            }
        }
    };

    private PublishActionCreator mCreator;
    /**
     * A single callback instance serves both upload modes, wrapped with the video id in
     * uploadVideo.
     */
    private UploadApi.UploadCallback mUploaderListener = new PublishLogicService$6(this);

    /**
     * Results of the token request flow back through the EventBus: the creator dispatches,
     * PublishResultStore keeps the result, and registering this service delivers StoreChangeEvent
     * to onStoreChange.
     */
    public void registerHttp() {
        mDispatcher = EventBus.getInstance();
        mCreator = new PublishActionCreator(mDispatcher);
        mStore = new PublishResultStore();
        mDispatcher.register(this, mStore);
    }

    /**
     * Nex runs before Ksy. Passes marked complete in a saved draft are skipped, so a retry resumes
     * where encoding stopped. With nothing left to encode, the flow goes straight to the gate.
     */
    private void startEncoding() {
        mVideoEncodeTimeMetric.start();
        if (mPublishInfo.needNexEncode() && !mPublishInfo.nexEncodeCompleted()) {
            startNexEncoding();
        } else if (mPublishInfo.needKsyEncode() && !mPublishInfo.ksyEncodeCompleted()) {
            determineNeedKsyEncode();
        } else {
            if (mAllowUploadVideo) {
                getToken();
            }
            mAllowUploadVideo = true;
        }
    }

    /**
     * Picks the Ksy input, the Nex output if one was recorded or else the source. If no path
     * exists at all the service stops. If the file's bitrate is below the limit, Ksy is marked as
     * not needed, so uploadVideo ignores it and the flow moves on to the token gate.
     */
    final void determineNeedKsyEncode() {
        String needKsyEncodePath;
        if (!AppUtils.isEmpty(mPublishInfo.getNexEncodePath())) {
            needKsyEncodePath = mPublishInfo.getNexEncodePath();
        } else {
            needKsyEncodePath = mPublishInfo.getSourcePath();
        }
        if (!AppUtils.isEmpty(needKsyEncodePath)) {
            boolean needEncode = checkIfNeedKsyEncode(needKsyEncodePath);
            if (needEncode) {
                startKsyEncoding();
            } else {
                mPublishInfo.setNeedKsyEncode(false);
                if (mAllowUploadVideo) {
                    getToken();
                }
                mAllowUploadVideo = true;
            }
        } else {
            PublishLogicService.this.stopSelf();
        }

    }

    /**
     * A bitrate of 0 means it could not be read, and that clip is treated as not needing Ksy.
     * Otherwise Ksy is needed when the bitrate is at or above the configured minimum, including
     * equality.
     */
    private boolean checkIfNeedKsyEncode(String path) {
        int videoBitrate = VideoMetadataUtils.getVideoBitrate(path);
        return videoBitrate != 0 && videoBitrate >= KsyEncoderConfig.getNeedKsyBitrateMinLimit();
    }

    private void startNexEncoding() {
        mEncoder = EncoderFactory.getEncoder(EncoderFactory.EncoderType.NEX_ENCODER);

        mEncoder.setEncoderCallback(new BaseEncoder.EncoderCallback() {
            @Override
            public void onEncodeStart() {
            }

            @Override
            public void onEncodeProgress(int progress) {
                sendEncodeProgress("encode_nex_failed_progress", progress);
            }

            @Override
            public void onEncodeSuccess(final String outputPath, Object runtimeCompatibleMode) {
                mPublishInfo.setNexEncodeCompleted(true);
                if ((boolean) runtimeCompatibleMode) {
                    mPublishInfo.setNexEncodePath(outputPath);
                    // The publish screen swaps its preview for the encoded file.
                    Intent intent = new Intent("encode_nex_success");
                    intent.putExtra("video_path", outputPath);
                    LocalBroadcastManager.getInstance(PublishLogicService.this).sendBroadcast(intent);
                    // Ksy starts directly here, without the bitrate check that
                    // determineNeedKsyEncode applies.
                    if (mPublishInfo.needKsyEncode()) {
                        startKsyEncoding();
                    } else {
                        if (mAllowUploadVideo) {
                            getToken();
                        }
                        mAllowUploadVideo = true;
                    }
                }
            }

            @Override
            public void onEncodeFailed(int errorCode, String errorMessage, Object thumbnailBmp) {
                mmVideoEncodeFailedMetric.send(new Exception("errorCode:" + errorCode + ",errorMessage:" + errorMessage));
                if (mPublishInfo.needKsyEncode()) {
                    determineNeedKsyEncode();
                } else {
                    if (mAllowUploadVideo) {
                        getToken();
                    }
                    mAllowUploadVideo = true;
                }
            }
        });
        mEncoder.encode(mPublishInfo.getSourcePath());
    }

    /**
     * Encode progress for the publish strip, as the percent under "progress".
     */
    final void sendEncodeProgress(String action, int progress) {
        Intent intent = new Intent(action);
        intent.putExtra("progress", progress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void startKsyEncoding() {
        mEncoder = EncoderFactory.getEncoder(EncoderFactory.EncoderType.KSY_ENCODER);
        mEncoder.setEncoderCallback(new BaseEncoder.EncoderCallback() {
            @Override
            public void onEncodeStart() {

            }

            @Override
            public void onEncodeProgress(int progress) {
                sendEncodeProgress("encode_ksy_progress", progress);
            }

            @Override
            public void onEncodeSuccess(String outputPath, Object joinTheFirst) {
                mPublishInfo.setKsyEncodeCompleted(true);
                if ((boolean) joinTheFirst) {
                    mPublishInfo.setKsyEncodePath(outputPath);
                    if (mAllowUploadVideo) {
                        getToken();
                    }
                    mAllowUploadVideo = true;
                }
            }

            @Override
            public void onEncodeFailed(int errorCode, String errorMessage, Object thumbnailBmp) {
                // A Ksy failure still moves on to upload, because uploadVideo then falls back to
                // the earlier file when the pass is not marked complete.
                mmVideoEncodeFailedMetric.send(new Exception("errorCode:" + errorCode + ",errorMessage:" + errorMessage));
                if (mAllowUploadVideo) {
                    getToken();
                }
                mAllowUploadVideo = true;
            }
        });
        // Ksy works on top of the Nex output when that pass finished, else on the raw source.
        if (mPublishInfo.needNexEncode() && mPublishInfo.nexEncodeCompleted()) {
            mEncoder.encode(mPublishInfo.getNexEncodePath());
        } else {
            mEncoder.encode(mPublishInfo.getSourcePath());
        }
    }

    /**
     * Runs on TaskExecutor. The optional task runs on that worker thread after the save, not on
     * the main thread.
     */
    final void saveVideo(final OverTask task) {
        TaskExecutor.execute(new PublishLogicService$4(this, task));
    }

    final void clearVideo() {
        TaskExecutor.execute(new PublishLogicService$5(this));
    }

    /**
     * Callback run once a background draft save has finished.
     */
    interface OverTask {
        void over();
    }

    /**
     * Tells the publish strip that the publish failed; sent once the draft it shows is saved.
     */
    final void sendFailedBroadcast() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("upload_video_failed"));
    }

    final long getVideoDuration(String path) {
        return VideoMetadataUtils.getVideoDuration(path);
    }

    /**
     * Builds the publish request from the draft and the stored location. Optional fields are left
     * out when empty, and a latitude or longitude of -1.0 counts as not chosen. The cover is read
     * from disk and sent as Base64. The response reaches PublishVideoCallback, which feeds
     * mCreator, and the result comes back through onStoreChange.
     */
    final void getToken() {
        mUploadVideoTokenTimeMetric.start();
        PublishActionCreator detail = this.mCreator;
        PublishLocalVideoInfo mPublishInfo = this.mPublishInfo;
        // Shadowing the volatile field with a local means every field below comes from one
        // snapshot of the draft.
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("userId", UserManager.getUserId());
        arrayMap.put("desc", mPublishInfo.getDesc());
        arrayMap.put("isPublic", mPublishInfo.isPublic());
        arrayMap.put("isPic", mPublishInfo.isPicture());
        arrayMap.put("source", mPublishInfo.getVideoSource());
        if (!AppUtils.isEmpty(mPublishInfo.getTraceId())) {
            arrayMap.put("activityId", mPublishInfo.getTraceId());
        }
        if (!AppUtils.isEmpty(mPublishInfo.getCoverPath())) {
            arrayMap.put("coverData", FileUtil.fileToBase64(mPublishInfo.getCoverPath()));
        }
        String text = mPublishInfo.getTextList();
        if (text != null && !text.equals("")) {
            arrayMap.put("text", text);
        }
        double userSelectLat = mPublishInfo.getUserSelectLat();
        if (userSelectLat != -1.0) {
            arrayMap.put("userSelectLat", userSelectLat);
        }
        double userSlectLng = mPublishInfo.getUserSlectLng();
        if (userSlectLng != -1.0) {
            arrayMap.put("userSelectLng", userSlectLng);
        }
        String address = mPublishInfo.getUserSelectAddress();
        // Only an exact empty string is left out here, unlike the isEmpty checks used for the
        // other fields.
        if (!"".equals(address)) {
            arrayMap.put("userSelectAddress", address);
        }
        String musicId = mPublishInfo.getMusicId();
        if (!"".equals(musicId)) {
            arrayMap.put("musicId", musicId);
        }
        // Region names come from shared preferences, not from the draft, so they describe the
        // device's last saved location.
        String country = SharedPrefsUtils.getDefaultString(BaseApplication.getContext(), "location_country", "");
        if (!AppUtils.isEmpty(country)) {
            arrayMap.put("country", country);
        }
        String province = SharedPrefsUtils.getDefaultString(BaseApplication.getContext(), "location_province", "");
        if (!AppUtils.isEmpty(province)) {
            arrayMap.put("province", province);
        }
        String city = SharedPrefsUtils.getDefaultString(BaseApplication.getContext(), "location_city", "");
        if (!AppUtils.isEmpty(city)) {
            arrayMap.put("city", city);
        }
        String district = SharedPrefsUtils.getDefaultString(BaseApplication.getContext(), "location_district", "");
        if (!AppUtils.isEmpty(district)) {
            arrayMap.put("district", district);
        }
        PublishHttpInterface publishHttpInterface = RetrofitFactory.getInstance().createService(PublishHttpInterface.class);
        publishHttpInterface.sendVideoDetail(arrayMap).enqueue(new PublishVideoCallback(detail));
    }

    /**
     * Chooses which file to upload. With both passes done, the smaller of the Nex and Ksy outputs
     * is used. With only Nex, its output is used, or the service stops if it is missing. With only
     * Ksy, the smaller of the source and the Ksy output is used. With neither, the source is used.
     * The choice depends on mStore.result, which the token success has just filled.
     */
    private void uploadVideo() {
        String videoPath = "";
        float videoSize = 0;
        if (mPublishInfo.needNexEncode() && mPublishInfo.nexEncodeCompleted()) {
            if (mPublishInfo.needKsyEncode() && mPublishInfo.ksyEncodeCompleted()) {
                HashMap<String, Object> data = chooseMinVideo(mPublishInfo.getNexEncodePath(), mPublishInfo.getKsyEncodePath());
                if (data != null) {
                    videoPath = data.get(MAP_KEY_PATH).toString();
                    videoSize = (float) data.get(MAP_KEY_SIZE);
                } else {
                    // chooseMinVideo has already called stopSelf when both files are empty.
                    return;
                }
            } else {
                videoPath = mPublishInfo.getNexEncodePath();
                if (FileUtil.fileExists(videoPath)) {
                    videoSize = FileUtil.getFileSize(videoPath);
                } else {
                    PublishLogicService.this.stopSelf();
                    return;
                }
            }
        } else {
            if (mPublishInfo.needKsyEncode() && mPublishInfo.ksyEncodeCompleted()) {
                HashMap<String, Object> data = chooseMinVideo(mPublishInfo.getSourcePath(), mPublishInfo.getKsyEncodePath());
                if (data == null) {
                    PublishLogicService.this.stopSelf();
                    return;
                }
                videoPath = String.valueOf(data.get(MAP_KEY_PATH));
                videoSize = (float) data.get(MAP_KEY_SIZE);
            } else {
                videoPath = mPublishInfo.getSourcePath();
                videoSize = FileUtil.getFileSize(videoPath);
            }
        }

        mUploadVideoTimeMetric.start();
        mUploadVideoSize = videoSize;

        // Example: 5,000,000 is over 4,194,304, so SLICE is used, while exactly 4,194,304 still
        // uploads in one piece.
        if (videoSize > DEFAULT_BLOCK_MAX_SIZE) {
            mUploadType = UploadApi.UploadMode.SLICE;
        } else {
            mUploadType = UploadApi.UploadMode.NORMAL;
        }
        VideoUploader.setPostUrl(mStore.result.getPolicy().getPostUrl());
        new StringBuilder("upload : type = ").append(mUploadType).append("  filePath = ").append(videoPath);
        // The upload token and video id both come from the same token response whose post URL was
        // just set.
        String uploadToken = mStore.result.getPolicy().getToken();
        String vId = mStore.result.getVideoId();
        File video = new File(videoPath);
        switch (mUploadType) {
            case NORMAL: {
                VideoUploader.upload(this, uploadToken, video, null, new UploadResultHandler(mUploaderListener, vId));
                break;
            }
            case SLICE: {
                VideoUploader.uploadSliced("", this, uploadToken, video, null, new UploadFailureHandler(mUploaderListener, vId));
                break;
            }
        }
    }

    private final String MAP_KEY_PATH = "file_path";
    private final String MAP_KEY_SIZE = "size";

    /**
     * A missing file counts as size 0. If both sizes are 0 the service stops and null is returned.
     * Otherwise the smaller nonzero file wins. For example, sizes 3.2 and 2.5 pick ksyPath, and a
     * tie picks NEXPath.
     */
    private HashMap<String, Object> chooseMinVideo(String NEXPath, String ksyPath) {
        String path;
        float fileSize;
        float nexFileSize = 0;
        float ksyFileSize = 0;
        if (FileUtil.fileExists(NEXPath)) {
            nexFileSize = FileUtil.getFileSize(NEXPath);
        }
        if (FileUtil.fileExists(ksyPath)) {
            ksyFileSize = FileUtil.getFileSize(ksyPath);
        }
        if (nexFileSize == 0) {
            if (ksyFileSize == 0) {
                PublishLogicService.this.stopSelf();
                return null;
            }
            fileSize = ksyFileSize;
            path = ksyPath;
        } else if (ksyFileSize == 0 || nexFileSize <= ksyFileSize) {
            fileSize = nexFileSize;
            path = NEXPath;
        } else {
            fileSize = ksyFileSize;
            path = ksyPath;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(MAP_KEY_PATH, path);
        hashMap.put(MAP_KEY_SIZE, fileSize);
        return hashMap;
    }

    /**
     * The presenter is created lazily and reused. The second argument is sent as "vid": callers
     * pass the video id, or an empty string when the token itself failed.
     */
    final void reportUploadFailedInfo(String error, String uploadToken) {
        if (mFailedPresenter == null) {
            mFailedPresenter = new PublishFailedPresenter();
        }
        PublishFailedPresenter presenter = mFailedPresenter;
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("error", error);
        arrayMap.put("vid", uploadToken);
        PublishFailedRetrofitService service = RetrofitFactory.getInstance().createService(PublishFailedRetrofitService.class);
        service.uploadReport(arrayMap).enqueue(new StringResultCallback(presenter));
    }

    private PublishResultStore mStore;
    private EventBus mDispatcher;

    /**
     * Also cancels any upload in progress for this context, so a destroyed service leaves no
     * upload running.
     */
    public void unregisterHttp() {
        if (mDispatcher != null) {
            mDispatcher.unregister(this, mStore);
        }
        VideoUploader.cancel(this);
    }

    @Subscribe
    public void onStoreChange(BaseStoreListener.StoreChangeEvent event) {
        if (event != null) {
            // Events from other stores on the shared bus are ignored.
            if (!event.validStore(mStore)) {
                return;
            }
            String type = event.getOperationType();
            if (type.equals(PublishActionCreator.publishAction)) {
                mUploadVideoTokenTimeMetric.report();
                new StringBuilder("get token success : ").append(mStore.result.getPolicy().getToken());
                uploadVideo();
            } else if (type.equals(PublishActionCreator.publishErrorAction)) {
                // On a token error the encoder is released, the failure reported, and the draft
                // saved before the failure broadcast.
                if (mEncoder != null) {
                    mEncoder.release();
                }
                reportUploadFailedInfo("get token failed", "");
                saveVideo(new OverTask() {
                    @Override
                    public void over() {
                        sendFailedBroadcast();
                    }
                });
            }
            // Reset after both outcomes, so the next getToken starts from zero.
            mUploadVideoTokenTimeMetric.reset();
        }
    }

    @Override
    public void onDestroy() {
        // Both static flags go back to their idle values, so the next start registers again and
        // other screens see that no publish is running.
        super.onDestroy();
        IS_DESTROY = true;
        IS_PUBLISHING = false;
        mUploadVideoTokenTimeMetric.reset();
        mUploadVideoTimeMetric.reset();
        if (mEncoder != null) {
            // Cancel comes before release so an encode still running stops first.
            mEncoder.cancelEncode();
            mEncoder.release();
        }
        unregisterHttp();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }
}
