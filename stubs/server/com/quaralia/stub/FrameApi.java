package com.quaralia.stub;

class FrameApi {
    static void register(StubServer s) {
    }
}
