// Part of the replacement server for the app's server: one topic's endpoints, listed in StubServer.MODULES.
package stubserver;

public interface Module {
    void register(StubServer s);
}
