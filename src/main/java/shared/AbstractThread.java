/*
 * Subclasses override onRunning for one unit of work and onRunningError for failures. start and
 * stop act only on the volatile thread reference that run compares against, so a stop from another
 * thread is seen by the loop.
 */
package shared;

import java.util.concurrent.Semaphore;

/**
 * Calls onRunning repeatedly on its own thread until stop() clears the thread reference, or a
 * later start() replaces it. The loop notices this at its next check.
 */
public abstract class AbstractThread implements Runnable
{
  private volatile Thread thread = null;
  private Semaphore semaphore = null;
  
  public final boolean isPaused()
  {
    return (semaphore != null);
  }

  /**
   * pause(true) blocks the calling thread on a zero-permit fair semaphore until another thread
   * calls pause(false), which releases it. Any exception during the wait, such as interruption,
   * makes it return false.
   */
  public final boolean pause(boolean pause)
  {
    boolean res = true;
    
    try
    {
      if (pause == true)
      {
        if (semaphore == null)
        {
          semaphore = new Semaphore(0, true);
          semaphore.acquire();          
        }
      }
      else if (semaphore != null)
      {
        semaphore.release();
        semaphore = null;
      }
    }
    catch (Exception e)
    {
      res = false;
    }
    return res;
  }
  
  protected void onRunning() throws Exception
  {
    // Sleeping here keeps a subclass that does not override onRunning from spinning the loop.
    Thread.sleep(100);
  }
  
  protected void onRunningError()
  {
    // By default any exception from onRunning ends the loop at its next check.
    stop();
  }
  
  public final boolean start()
  {
    boolean res = true;
    
    try
    {
      if (isRunning() == false)
      {
        thread = new Thread(this, this.getClass().getName());
        thread.start();
      }
    }
    catch (Exception e)
    {
      res = false;
      stop();
    }
    
    return res;
  }
  
  public final void stop()
  {
    thread = null;
  }
  
  public final boolean isRunning()
  {
    return (thread != null);
  }
    
  public final void run()
  {
    while (thread == Thread.currentThread())
    {
      try
      {
        onRunning();
      }
      catch (Exception e)
      {
        onRunningError();
      }
    }
  }
};
