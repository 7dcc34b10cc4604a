/*
 * Carries a block of text for a session, built either directly from the text or through Builder,
 * which also sets the inherited sessionId.
 */
package com.calverex.smart.android.aistream.data;

import kotlin.time.ThrowHelper;

public class StreamText extends StreamData {

    public long   seq;
    public String text;

    public StreamText(){

    }

    public StreamText(String text) {
        this.text = text;
    }


    public static class Builder {

        private final String sessionId;
        private final String text;

        /**
         * Only null text is rejected, so an empty string passes. sessionId is not checked and may
         * be null or empty, and seq is never set by build(), so it stays 0.
         */
        public Builder(String sessionId, String text) {
            if (text == null)  {
                ThrowHelper.throwIllegalArgument("text cannot be null");
                throw null;
            }
            this.sessionId = sessionId;
            this.text = text;
        }

        public StreamText build() {
            StreamText streamText = new StreamText();
            streamText.text       = this.text;
            streamText.sessionId  = this.sessionId;
            return streamText;
        }
    }
}
