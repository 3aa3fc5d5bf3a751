// Stand-in for the Pangle ad SDK (not served), serving blank ads: an ad request.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final String codeId;
    final float expressWidth, expressHeight;

    AdSlot(Builder b) {
        codeId = b.codeId;
        expressWidth = b.expressWidth;
        expressHeight = b.expressHeight;
    }

    // Deep links, download type, count, image size and orientation only matter to real ads.
    public static class Builder {
        private String codeId;
        private float expressWidth = 600, expressHeight = 90;

        public Builder setCodeId(String codeId) { this.codeId = codeId; return this; }
        public Builder setExpressViewAcceptedSize(float width, float height) { expressWidth = width; expressHeight = height; return this; }
        public Builder setImageAcceptedSize(int width, int height) { return this; }
        public Builder setSupportDeepLink(boolean support) { return this; }
        public Builder setDownloadType(int type) { return this; }
        public Builder setAdCount(int count) { return this; }
        public Builder setOrientation(int orientation) { return this; }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
