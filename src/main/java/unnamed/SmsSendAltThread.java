/*
 * Runs the first SMS send off the game thread and records the outcome on the owning screen. Result
 * 0 counts one sent message. The screen then moves to state 30 once sentCount reaches totalCount,
 * or otherwise to state 33 with progress text. Any other result writes resultLines, reports false
 * to the host and moves to state 27.
 */
package unnamed;

final class SmsSendAltThread extends Thread {
	private final SmsPurchaseScreen owner;	
	
		SmsSendAltThread(SmsPurchaseScreen owner){
			this.owner = owner;
		}	 
		public final void run() {//这里是一个独立的线程
	
			byte result_sms = owner.sender.send(owner.sendType);
			
			
			
			if(0 == result_sms)//如果发送成功
			{
				owner.sentCount++;
				if(owner.sentCount == owner.totalCount)//已经发送完了规定的短信数目
				{
					owner.state = (byte) 30;//发送成功,将状态转指发送成功状态
					owner.host.setPurchaseResult(true);//状态标记，表示短信发送成功
				}
				else{//未发送短信数目达到要求数
					
					owner.state = (byte)33;//将状态转为询问状态
					// Example: with totalCount 3, the first success shows 您已发送1条短信 and 再发送2条.
					owner.messages = new String[]{
							"发送成功",										
							("您已发送"+owner.sentCount+"条短信"),
							("再发送"+(owner.totalCount-owner.sentCount)+"条"),
							"即可开通服务",
							"是否发送?",

					};
					owner.host.setPurchaseResult(true);
				}
			} //end 发送成功				
			else{
				
				if (1==result_sms) //用户取消发送
					{
						owner.resultLines = new String[]{
							"发送失败",
							"用户取消发送"
			
						};
					}//发送取消
				else{//其它发送失败情况
						owner.resultLines = new String[]{
							"发送失败",
							"手机卡过期",
							"或非移动的卡",
							"或余额不足订购",
							"其它失败原因"
		
						};
				}	//end 其它发送失败情况				
					owner.host.setPurchaseResult(false);
					// Set after resultLines is assigned, so the failure screen has text to draw.
					owner.state = (byte)27;
				
			}//end之前发送失败		
		}//end run
	}//end线程
