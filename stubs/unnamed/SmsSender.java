/*
 * Stand-in for the operator's premium-SMS billing, which is not rebuilt here. It sends nothing and
 * answers every send as failed (unpaid). Only a test's own call may set another answer.
 */
package unnamed;

public final class SmsSender {

    /** 0 sent, 1 cancelled by the user, anything else failed. */
    static byte answer = 2;

    public final byte send(byte sendType) {
        return answer;
    }
}
