/*
 * Runs SmsPurchaseScreen against a recording host, with SmsSender.answer set per test: declining,
 * failed and cancelled sends, and a two-message purchase. The dialog's state is checked as 0 after
 * declining, 27 after a failed or cancelled send, 33 between messages and 30 once all are sent.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Graphics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.miterix.arestale.GameCanvas;
import com.miterix.arestale.Phone;

public class SmsPurchaseScreenTest {

    /** Records what the dialog tells it. */
    private static final class Host implements DialogHost {
        /**
         * Volatile and null until answered, so the polling test thread sees the dialog's write.
         */
        volatile Boolean purchased;

        public void setPurchaseResult(boolean purchased) {
            this.purchased = Boolean.valueOf(purchased);
        }

        public void update() {
        }

        public void paint(Graphics g) {
        }
    }

    /**
     * A two-line offer; the two-message test compares against this array to see the lines
     * replaced.
     */
    private static final String[] OFFER = {"offer", "是否发送？"};

    private Host host;

    @Before
    public void startThePhone() throws Exception {
        Phone.start();
        host = new Host();
    }

    @After
    public void unpaid() {
        SmsSender.answer = 2;
    }

    /**
     * Builds the dialog with the given message count and makes it current.
     */
    private SmsPurchaseScreen open(int totalCount) {
        SmsPurchaseScreen dialog = new SmsPurchaseScreen(host, OFFER, (byte) 0, (byte) totalCount);
        GameCanvas.setScreen(dialog);
        return dialog;
    }

    @Test
    public void noReturnsToTheHostWithoutSending() throws Exception {
        SmsPurchaseScreen dialog = open(1);
        // -7 answers no.
        Phone.press(-7);
        Phone.waitUntil(() -> host.purchased != null);
        assertEquals(Boolean.FALSE, host.purchased);
        assertSame(host, Phone.currentScreen());
        assertEquals(0, dialog.state);
    }

    @Test
    public void failedAndCancelledSendsShowTheirLinesAndTellTheHostFalse() throws Exception {
        SmsPurchaseScreen dialog = open(1);
        Phone.press(-6);
        Phone.waitUntil(() -> dialog.state == 27);
        // The default failed answer gives five lines, the second reading SIM card expired.
        assertEquals(5, dialog.resultLines.length);
        assertEquals("手机卡过期", dialog.resultLines[1]);
        assertEquals(Boolean.FALSE, host.purchased);
        Phone.press(-7);
        Phone.waitUntil(() -> Phone.currentScreen() == host);

        SmsSender.answer = 1;
        SmsPurchaseScreen cancelled = open(1);
        // Cleared after opening so only this send's answer is seen.
        host.purchased = null;
        Phone.press(-6);
        Phone.waitUntil(() -> cancelled.state == 27);
        assertArrayEquals(new String[] {"发送失败", "用户取消发送"}, cancelled.resultLines);
        assertEquals(Boolean.FALSE, host.purchased);
    }

    @Test
    public void twoMessagesAskBeforeTheSecondAndCompleteAfterIt() throws Exception {
        SmsSender.answer = 0;
        SmsPurchaseScreen dialog = open(2);
        // The first -6 sends one of two and asks again: one message sent, send one more.
        Phone.press(-6);
        // The send thread sets state 33 a moment before it replaces the lines.
        Phone.waitUntil(() -> dialog.state == 33 && dialog.messages != OFFER);
        assertEquals("您已发送1条短信", dialog.messages[1]);
        assertEquals("再发送1条", dialog.messages[2]);

        // The second -6 sends the last, so sentCount reaches 2 and the state 30.
        Phone.press(-6);
        Phone.waitUntil(() -> dialog.state == 30);
        assertEquals(2, dialog.sentCount);
    }
}
