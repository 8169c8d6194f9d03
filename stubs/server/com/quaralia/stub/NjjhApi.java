package com.quaralia.stub;

class NjjhApi {
    static void register(StubServer s) {
    }
}
