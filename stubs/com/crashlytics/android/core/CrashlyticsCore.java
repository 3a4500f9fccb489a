// Stand-in for Fabric's Crashlytics core kit (com.crashlytics.android.core.CrashlyticsCore): takes
// the disabled flag the app sets; nothing is reported anywhere.
package com.crashlytics.android.core;

public class CrashlyticsCore {

    public static class Builder {
        public Builder disabled(boolean disabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
