package com.quaralia.stub;

class OaMoreApi {
    static void register(StubServer s) {
    }
}
