// Stand-in for the Pangle (TT) ad SDK's AdSlot request description.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    public String codeId;
    public int width;
    public int height;
    public int adCount = 1;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        /**
         * This stub ignores the argument, as setOrientation and setDownloadType also do; the SDK's
         * builder keeps these values on the slot.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setDownloadType(int type) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
