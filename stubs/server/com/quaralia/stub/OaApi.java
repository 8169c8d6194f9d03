package com.quaralia.stub;

class OaApi {
    static void register(StubServer s) {
    }
}
