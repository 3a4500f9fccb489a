/*
 * SpannableStringBuilder whose append methods ignore null text and return this type for chaining.
 * appendSpan attaches one span to exactly the text it appends.
 */
package unnamed;

import android.text.SpannableStringBuilder;

/**
 * SpannableStringBuilder 构造类
 */
public final class SpannableBuilder extends SpannableStringBuilder {
    public SpannableBuilder() {
        super("");
    }

    @Override
    public final SpannableBuilder append(CharSequence text) {
        if (text != null) {
            int length = this.length();
            this.replace(length, length, text, 0, text.length());
        }
        return this;
    }

    public final SpannableBuilder appendSpan(CharSequence text, Object what, int flags) {
        if (text != null) {
            // With ab already present, appending cd records start 2 and sets the span over 2 to 4.
            int start = this.length();
            this.append(text);
            this.setSpan(what, start, this.length(), flags);
        }
        return this;
    }

    @Override
    public final SpannableStringBuilder append(CharSequence text, Object what, int flags) {
        return this.appendSpan(text, what, flags);
    }

    public SpannableBuilder(CharSequence text) {
        // The whole text is copied. A null text throws NullPointerException from text.length().
        super(text, 0, text.length());
    }
}
