package unnamed;

import com.google.gson.JsonObject;
import com.zendelia.android.biz.main.model.TipInfo;

/**
 * Keeps the latest start-up answers of MainActivity and emits the action type.
 */
public final class AppStore extends BaseStoreListener {
    public JsonObject settingsJson;
    public TipInfo tipInfo;

    @Override
    public final void onAction(BusEvent event) {
        String actionType = event.type;
        switch (actionType) {
            case "action_token_refresh":
            case "action_cloud_setting":
                this.settingsJson = (JsonObject) event.data;
                this.emitStoreChange(actionType);
                break;
            case "action_tip_info":
                this.tipInfo = (TipInfo) event.data;
                this.emitStoreChange(actionType);
                break;
            case "action_tip_info_error":
                this.emitStoreChange(actionType);
                break;
            default:
                break;
        }
    }

    @Override
    public final BaseStoreListener.StoreChangeEvent changeEvent(String type) {
        return new StoreChangeEvent(type);
    }

    public final class StoreChangeEvent extends BaseStoreListener.StoreChangeEvent {
        public StoreChangeEvent(String type) {
            super(type);
        }
    }
}
