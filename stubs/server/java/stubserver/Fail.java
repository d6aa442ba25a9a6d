// Part of the replacement server for the app's server: thrown by a handler, answered as code 1 with its message.
package stubserver;

public class Fail extends RuntimeException {
    public Fail(String message) {
        super(message);
    }
}
