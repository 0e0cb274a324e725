/*
 * Base activity whose subclasses pass their DrawerView to the onCreate overload; each onStart then
 * reloads that view's preferences first.
 */
package shared;

import android.app.Activity;
import android.os.Bundle;

public abstract class ShapeDrawerActivity extends Activity
{
  protected DrawerView view = null;
  
  public void onCreate(Bundle savedInstanceState, DrawerView view)
  {
    super.onCreate(savedInstanceState);
    
    this.view = view;
    setContentView(view);
  }

  public void onStart()
  {
    if (view != null)
    {
      view.getPreferences();
    }
        
    super.onStart();
  }
}
