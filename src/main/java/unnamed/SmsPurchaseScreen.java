/*
 * Shows a confirmation dialog for buying a higher skill-level cap by SMS and runs the purchase
 * through a small state machine held in state. State 0 asks the question, 1 shows a waiting
 * message, 33 asks again after a partial send, 30 reports completion and 27 reports failure.
 * update reads the canvas's pressed-key bits and starts a sender thread. That thread, not this
 * class, moves state out of 1 and fills messages or resultLines for paint to draw. Cancelling or
 * finishing hands control back to the host dialog.
 */
package unnamed;

import com.miterix.arestale.GameCanvas;
import com.miterix.arestale.MainMidlet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SmsPurchaseScreen implements GameScreen {	
	
	/**
	 * Shared with the sender threads, which call send on it from their own thread.
	 */
	SmsSender sender = new SmsSender();
	DialogHost host;
	String[] messages = {
			"当前技能等级已满",
			"购买技能上限",
			"只需发送一条短信",
			"该信息资费2元/条",
			"是否发送？"
		
		};
	/**
	 * Stays null until a sender thread fills it just before switching state to 27.
	 */
	String[] resultLines = null;
	
	/**
	 * Screen size is read once, when the screen is built, and used for all layout.
	 */
	private int screenWidth = MainMidlet.getCanvasInstance().getWidth();
	private int screenHeight = MainMidlet.getCanvasInstance().getHeight();
	byte totalCount = 0;//此次发送短信总数
	byte sentCount = 0;//已经发送短信计数
	/**
	 * Only 0, 1, 27, 30 and 33 are handled; any other value draws nothing and ignores input.
	 */
	byte state = 0;
	
	byte sendType = 0;	
		
	/**
	 * The given messages replace the default prompt; totalCount is how many successful sends are
	 * needed before state 30.
	 */
	public SmsPurchaseScreen(DialogHost host, String[] messages,byte sendType,byte totalCount){
		this.host = host;
		this.messages = messages;
		this.sendType =	sendType;
		this.totalCount =totalCount;	
		
	}
	
	public final void paint(Graphics g) {

		switch (state) {
		case 0: {
			drawOptions(g);
			break;
		}	
		// After a partial send, the same layout shows the progress text the thread wrote into
		// messages.
		case 33: {
			drawOptions(g);
			break;
		}
		
		// Shown while the thread runs; update has no case for 1, so key presses are discarded
		// until the thread changes state.
		case 1: {
			int sw = screenWidth >> 1;
			int sh = screenHeight >> 1;
			Font font = g.getFont();
			int fontHeight = font.getHeight();
			
			
			g.setColor(0x55ACDE);
			String[] lines = {"发送中","请稍等"};
			final int lineCount = 2;
			for (int i = 0; i < lineCount; ++i) {
				int offset = font.stringWidth(lines[i]) >> 1;
				// Both lines sit above the centre: the first top is at sh-2*fontHeight and the
				// second at sh-fontHeight.
				g.drawString(lines[i], sw - offset, sh - (lineCount - i)
						* fontHeight, 0);
			}
			break;
		}		

				
		case 30: {
			int sw = screenWidth >> 1;
			int sh = screenHeight >> 1;
			Font font = g.getFont();
			int fontHeight = font.getHeight();
			
			
			g.setColor(0x55ACDE);
			String[] lines = {"发送成功","感谢您开通我们的服务!"};
			final int lineCount = 2;
			for (int i = 0; i < lineCount; ++i) {
				int offset = font.stringWidth(lines[i]) >> 1;
				g.drawString(lines[i], sw - offset, sh - (lineCount - i)
						* fontHeight, 0);
			}			
			
				final String string = "返回";							
				g.drawString(string, screenWidth - font.stringWidth(string) - 1,
						screenHeight - fontHeight,
						0);
			break;
		}
				
		case 27: {
			int sw = screenWidth >> 1;
			int sh = screenHeight >> 1;
			Font font = g.getFont();
			int fontHeight = font.getHeight();
					
			g.setColor(0x55ACDE);
			String[] lines = resultLines;
			final int lineCount = lines.length;
			int offset;
			for (int i = 0; i < lineCount; ++i) {
				offset = font.stringWidth(lines[i]) >> 1;
				// Same centring as drawOptions, so two failure lines have tops at sh-fontHeight
				// and sh.
				g.drawString(lines[i], sw - offset, sh - ((lineCount >> 1) - i) * fontHeight, 0);
			}		
			final String string = "返回";							
			g.drawString(string, screenWidth - font.stringWidth(string) - 1,
					screenHeight - fontHeight,
					0);
			break;
			
		}
	}
			
		
	}

	private void drawOptions(Graphics g) {
		int sw = screenWidth >> 1;
		int sh = screenHeight >> 1;
		Font font = g.getFont();
		int fontHeight = font.getHeight();
		g.setColor(0x55ACDE);

		String[] lines = messages;

			
		final int lineCount = lines.length;
		for (int i = 0; i < lineCount; ++i) {
			int offset = font.stringWidth(lines[i]) >> 1;
			// Centres the block on sh: with 5 lines, lineCount>>1 is 2, so tops run from
			// sh-2*fontHeight through sh to sh+2*fontHeight.
			g.drawString(lines[i], sw - offset, sh - ((lineCount >> 1) - i)
					* fontHeight, 0);
		}
		
		// 是 goes in the bottom-left corner and 否 in the bottom-right, beside the keys update
		// reads.
		final String string = "是";							
		g.drawChar(string.charAt(0), 1, screenHeight - fontHeight - 1, 0);
		final String string_no = "否";
		g.drawChar(string_no.charAt(0), screenWidth - font.charWidth(string_no.charAt(0)) - 1,
				screenHeight - fontHeight,
				0);							
	}
	

	/**
	 * Bit 0x10000 returns to the host and bit 0x8000 starts a send. The bits are cleared at the
	 * end so each press is acted on only once.
	 */
	public final void update() {
			
		
		switch(this.state)
		{
		case 0:{
			if ((GameCanvas.pressedSinceReset & 0x10000) != 0) {
				GameCanvas.setScreen(this.host);
				this.host.setPurchaseResult(false);//关闭操作，表示取消购买
			}
			else if ((GameCanvas.pressedSinceReset & 0x8000) != 0) {//发送短信
				// State becomes 1 before the thread starts, so the waiting text shows and no
				// second send can begin from this screen.
				this.state = (byte)1;
				new SmsSendAltThread(this).start();
			}		
			break;
		}
		case 30:{
			if ((GameCanvas.pressedSinceReset & 0x10000) != 0) {
				// No result is reported here; the thread already told the host.
				GameCanvas.setScreen(this.host);
			}
			break;
		}
		case 27:{
			if ((GameCanvas.pressedSinceReset & 0x10000) != 0) {
				GameCanvas.setScreen(this.host);
			}
			break;
		}
		case 33:{//短信应发未发应询问是否继续发送
			if ((GameCanvas.pressedSinceReset & 0x10000) != 0) {
				GameCanvas.setScreen(this.host);
				this.host.setPurchaseResult(false);
			}
			else if ((GameCanvas.pressedSinceReset & 0x8000) != 0){
				this.state = (byte)1;
				// Follow-up sends use SmsSendThread, which handles results the same way with
				// slightly different progress wording.
				new SmsSendThread(this).start();
			}		
			
			break;
		}
		
		}
		GameCanvas.pressedSinceReset = 0;
	}
}
