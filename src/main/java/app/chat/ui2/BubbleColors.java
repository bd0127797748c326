/*
 * Holds the four color values a chat bubble is drawn with, each packed into a long. Equality,
 * hashing and the string form all work field by field through JavaCompose and ValueUtils helpers,
 * not on the raw longs. equals and hashCode visit the fields in the same order.
 */
package app.chat.ui2;

import app.callbacks.ValueUtils;

import app.chat2.JavaCompose;

import app.tasks4.StringFormatter;

/**
 * Instances are immutable; two bubbles with equal colors compare equal and hash alike, so this
 * type can serve as a map key or as a value compared for change.
 */
public final class BubbleColors {
    public final long container;
    public final long metadataText;
    public final long replyAccent;
    public final long text;

    /**
     * Parameters come in a different order from the field declarations: container, text,
     * metadataText, replyAccent. Passing them in field order would swap text and metadataText
     * silently.
     */
    public BubbleColors(long container, long text, long metadataText, long replyAccent) {
        this.container = container;
        this.text = text;
        this.metadataText = metadataText;
        this.replyAccent = replyAccent;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof BubbleColors)) {
            return false;
        }
        // Fields are compared as Colors (JavaCompose.colorEquals), not with ==, in the same order that hashCode
        // mixes them.
        if(!JavaCompose.colorEquals(this.container, ((BubbleColors)other).container)) {
            return false;
        }
        if(!JavaCompose.colorEquals(this.text, ((BubbleColors)other).text)) {
            return false;
        }
        if(!JavaCompose.colorEquals(this.metadataText, ((BubbleColors)other).metadataText)) {
            return false;
        }
        return JavaCompose.colorEquals(this.replyAccent, ((BubbleColors)other).replyAccent);
    }

    @Override
    public int hashCode() {
        // The hash starts with the container hash times 31 and folds in text and then metadataText
        // through hashLong with multiplier 31. replyAccent's hash is added last with no further
        // multiply.
        return Long.hashCode(this.replyAccent) + ValueUtils.hashLong(this.metadataText, ValueUtils.hashLong(this.text, Long.hashCode(this.container) * 0x1F, 0x1F), 0x1F);
    }

    @Override
    public String toString() {
        // Each color is turned to text with colorString, giving a result shaped like
        // BubbleColors(container=…, text=…, metadataText=…, replyAccent=…).
        String s = JavaCompose.colorString(this.container);
        String s1 = JavaCompose.colorString(this.text);
        String s2 = JavaCompose.colorString(this.metadataText);
        String s3 = JavaCompose.colorString(this.replyAccent);
        StringBuilder stringBuilder0 = StringFormatter.concat("BubbleColors(container=", s, ", text=", s1, ", metadataText=");
        stringBuilder0.append(s2);
        stringBuilder0.append(", replyAccent=");
        stringBuilder0.append(s3);
        stringBuilder0.append(")");
        return stringBuilder0.toString();
    }
}
