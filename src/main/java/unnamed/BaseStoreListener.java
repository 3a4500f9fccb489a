/*
 * Base for stores that use greenrobot's default bus. A subclass handles incoming BusEvent objects
 * in onAction, and emitStoreChange posts the StoreChangeEvent that the subclass builds in
 * changeEvent. register and unregister add or remove any subscriber object on that bus, and each
 * checks isRegistered first. The EventBus named in this file is the imported greenrobot class, not
 * the same-package one.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Pairs an EventBus listener with a subscriber object on greenrobot's bus, registering and removing
 * the two together.
 */
public abstract class BaseStoreListener {
    private final String TAG = BaseStoreListener.class.getSimpleName();
    public ResponseError httpError;

    public abstract void onAction(BusEvent busEvent);

    /**
     * Inner, not static, so each event is bound to the listener that created it. validStore
     * compares that enclosing listener by identity, which lets a subscriber ignore changes coming
     * from other stores.
     */
    public class StoreChangeEvent {
        private String operationType;

        public StoreChangeEvent(String operationType) {
            this.operationType = operationType;
        }

        public String getOperationType() {
            return this.operationType;
        }

        public boolean validStore(BaseStoreListener baseStoreListener) {
            return BaseStoreListener.this == baseStoreListener;
        }
    }

    protected BaseStoreListener() {
    }

    public void register(Object obj) {
        // Checking first makes repeated register calls for one object harmless. A
        // EventBusException is logged and not rethrown.
        if (!EventBus.getDefault().isRegistered(obj)) {
            try {
                EventBus.getDefault().register(obj);
                LogUtils.print(this.TAG, "register.");
            } catch (EventBusException e) {
                LogUtils.printf(this.TAG, "register. exception ");
                e.printStackTrace();
            }
        }
    }

    /**
     * When this returns true, the same-package EventBus.clearTransientListeners drops the
     * listener. A subclass returns false to stay registered.
     */
    public boolean shouldClearOnExit() {
        return true;
    }

    public void unregister(Object obj) {
        if (EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().unregister(obj);
            LogUtils.print(this.TAG, "unregister.");
        }
    }

    public abstract StoreChangeEvent changeEvent(String operationType);

    /**
     * The event comes from the subclass's changeEvent, so the posted type is whatever
     * StoreChangeEvent subclass it returns. The overload below posts an event that is already
     * built, and it does not log.
     */
    public void emitStoreChange(String operationType) {
        EventBus.getDefault().post(changeEvent(operationType));
        LogUtils.print(this.TAG, "emitStoreChange");
    }

    public void emitStoreChange(StoreChangeEvent storeChangeEvent) {
        EventBus.getDefault().post(storeChangeEvent);
    }
}
