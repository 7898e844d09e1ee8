/*
 * Performs each follow-up send started from state 33, with the same outcome handling as the first
 * send. Success advances sentCount and moves the owner to state 30, or back to 33 with refreshed
 * counts. Failure fills resultLines, tells the host false and moves to state 27.
 */
package unnamed;

final class SmsSendThread extends Thread {
	private final SmsPurchaseScreen owner;	
	
	SmsSendThread(SmsPurchaseScreen owner){
		this.owner = owner;
	}
	public final void run() {
		
		byte result_sms = owner.sender.send(owner.sendType);
		
		if(0 == result_sms){
			owner.sentCount++;
			if(owner.sentCount == owner.totalCount){
				owner.state = (byte) 30;
				owner.host.setPurchaseResult(true);
			}
			else{
				owner.state =(byte) 33;
				// Counts are rebuilt from sentCount on every pass, so the remaining number drops
				// by one per successful send.
				owner.messages = new String[]{
						"发送成功",
						("您发送了"+owner.sentCount+"条短信"),
						("再发送"+(owner.totalCount-owner.sentCount)+"条"),
						"即可开通服务",
						"是否发送?",

				};
				owner.host.setPurchaseResult(true);
				
			}
		} //发送成功	
		else{
			if (1==result_sms){
				owner.resultLines = new String[]{
					"发送失败",
					"用户取消发送"

				};
			}
			else{
				owner.resultLines = new String[]{
					"发送失败",
					"手机卡过期",
					"或非移动的卡",					
					"或余额不足订购",
					"其它失败原因"

				};
		
			}
			owner.host.setPurchaseResult(false);
			// Assigned last, so resultLines is already set when state becomes 27.
			owner.state = (byte)27;			
		}//发送失败		
	}
}
