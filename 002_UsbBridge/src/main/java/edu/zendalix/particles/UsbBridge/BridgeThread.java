/*
 * Worker loop that calls usb.bridge with the bridge's current mode every 10 ms while keepRunning
 * is true. pleaseStop and pleaseStart toggle the volatile flag without ending the thread, which
 * then just sleeps.
 */
package edu.zendalix.particles.UsbBridge;

class BridgeThread extends Thread {
	
  Bridge usb;
  int i;
  volatile boolean keepRunning = true;

  public BridgeThread(Bridge usb) {
    this.usb = usb;

  }

  public void run() {
    while (true) {
      if (keepRunning) {            
    	usb.bridge(usb.getMode());
        try {
            Thread.sleep(10);
          } catch (InterruptedException ex) {
          }
      } else {          
        try {
          Thread.sleep(10);
        } catch (InterruptedException ex) {
        }
      }
    }
  }
  
  public void pleaseStop() {
    keepRunning = false;
  }
  
  public void pleaseStart() {
    keepRunning = true;
  }

}
