package com.quaralia.stub;

class ImApi {
    static void register(StubServer s) {
    }
}
