// Stand-in for the call centre's dispatch server (not the real one), written for this project:
// what a sub type's handler is.
package standin;

/** Answers one sub type. Return null to send no reply. A thrown exception becomes a TYPE 105 reply. */
@FunctionalInterface
public interface Handler {
	Reply handle(Request request) throws Exception;
}
