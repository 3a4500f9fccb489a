// Stand-in for the NexStreaming editor SDK's template composer (com.nexstreaming.nexeditorsdk.nexTemplateComposer):
// the project code only constructs it; no template is applied.
package com.nexstreaming.nexeditorsdk;

public final class nexTemplateComposer {
    public nexTemplateComposer() {
    }
}
