/*
 * Refreshes the USBridge statistics labels from a shared Bridge every 500 ms while keepRunning is
 * set, reading each counter through native getters. pleaseStop and pleaseStart only pause and
 * resume the refresh. pleaseReset zeroes the counters on the Bridge and writes the zero values to
 * the labels at once.
 */
package edu.zendalix.particles.UsbBridge;

class DisplayThread extends Thread {
	
	USBridge display;
	Bridge usb;
	
	  volatile boolean keepRunning = true;


  public DisplayThread(USBridge display, Bridge usb) {
		this.display = display;
		this.usb = usb;
  }

	public void run(){                  
	      while (true){
	    	  if (keepRunning) {
			display.totalByte.setText(": " + usb.getRf_bytes_rcv_total());			
			display.totalPkt.setText(": " + usb.getRf_pkts_rcv_total());
			
			display.netreceivedByte.setText(": " + usb.getNt_bytes_rcv_total());
			display.netreceivedPkt.setText(": " + usb.getNt_pkts_rcv_total());
			
			display.rfsentPkt.setText(": " + usb.getRf_pkts_snt_total());			
			display.rfsentByte.setText(": " + usb.getRf_bytes_snt_total());				
	    	
			display.crcError.setText(": " + usb.getCrc_error());
			// crcOk is received Rf packets minus crc errors; for example, 120 packets and 3 errors
			// show ": 117". The two getters are read separately, so while BridgeThread is running
			// they may reflect different moments.
			display.crcOk.setText(": " + ( usb.getRf_pkts_rcv_total() - usb.getCrc_error() ));

			
	      try{
	      Thread.sleep(500);
	      }
	      catch(InterruptedException ex){}
	      } else {
	    	  try { Thread.sleep(500); } catch (InterruptedException ex) {}
	      }
	      
	      }
  }
	
	
	  public void pleaseStop() {
		    keepRunning = false;
		  }
		  
		  public void pleaseStart() {
		    keepRunning = true;
		  }
		  
		  /**
		   * Runs on the caller's thread rather than in the 500 ms loop, so the labels show zeros
		   * right away instead of at the next refresh.
		   */
		  public void pleaseReset() {
			   
				usb.setRf_bytes_rcv_total(0);
				usb.setRf_pkts_rcv_total(0);
				
				usb.setNt_bytes_rcv_total(0);
				usb.setNt_pkts_rcv_total(0);

				usb.setRf_pkts_snt_total(0);
				usb.setRf_bytes_snt_total(0);
				
				usb.setCrc_error(0);

			
				// update statistics
				display.totalByte.setText(": " + usb.getRf_bytes_rcv_total()); 
				display.totalPkt.setText(": " + usb.getRf_pkts_rcv_total());
				
				display.netreceivedByte.setText(": " + usb.getNt_bytes_rcv_total());
				display.netreceivedPkt.setText(": " + usb.getNt_pkts_rcv_total());
				
				display.rfsentPkt.setText(": " + usb.getRf_pkts_snt_total());
				display.rfsentByte.setText(": " + usb.getRf_bytes_snt_total());

				display.crcError.setText(": " + usb.getCrc_error());
				display.crcOk.setText(": " + ( usb.getRf_pkts_rcv_total() - usb.getCrc_error() ));
		  }

}
