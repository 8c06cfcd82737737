// Stand-in for the Pollfish SDK's Params (a survey service that can't be had here).
package com.pollfish.builder;

public class Params {
    private final String apiKey;

    private Params(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getApiKey() {
        return apiKey;
    }

    public static class Builder {
        private final String apiKey;

        public Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        /**
         * These three setters drop their flag in this stub, while Pollfish's builder keeps it.
         */
        public Builder offerwallMode(boolean offerwallMode) {
            return this;
        }

        public Builder rewardMode(boolean rewardMode) {
            return this;
        }

        public Builder releaseMode(boolean releaseMode) {
            return this;
        }

        public Params build() {
            return new Params(apiKey);
        }
    }
}
