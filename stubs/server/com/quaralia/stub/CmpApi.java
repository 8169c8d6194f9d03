package com.quaralia.stub;

class CmpApi {
    static void register(StubServer s) {
    }
}
