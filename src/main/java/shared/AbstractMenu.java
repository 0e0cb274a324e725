/*
 * Shows a cancelable dialog listing the given strings and reports a tapped row to the subclass
 * through onClick with its zero-based index and text. The constructor builds and shows the dialog
 * at once, and close dismisses it.
 */
package shared;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import goosric.systemmonitorwallpaper.R;

import java.util.Vector;

public abstract class AbstractMenu
{
  protected abstract void onClick(final int position, final String text);
  
  private class PrivateOnItemClickListener implements AdapterView.OnItemClickListener
  {
    public PrivateOnItemClickListener() {}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
      ListView lv = (ListView) dialog.findViewById(R.id.list);
      // List positions count header views first, so they are subtracted; e.g. with one header,
      // position 3 maps to data index 2. Positions outside data, such as headers or footers, are
      // ignored.
      int n = position - lv.getHeaderViewsCount();
      if (n >= 0 && n < data.size())
      {
        onClick(n, data.get(n));
      }
    }
  }
  
  private Dialog dialog = null;
  protected Vector<String> data = new Vector<String>();
  
  public AbstractMenu(Context context, String name, Vector<String> menuData)
  {
    dialog = new Dialog(context);
    dialog.setContentView(R.layout.menu);
    dialog.setTitle(name);
    dialog.setCancelable(true);
    data = menuData;
    ListView lv = (ListView) dialog.findViewById(R.id.list);
    lv.setAdapter(new ArrayAdapter<String>(context, R.layout.menu_list, R.id.text, data));
    lv.setOnItemClickListener(new PrivateOnItemClickListener());
    dialog.show();
  }

  protected void close()
  {
    if (dialog != null)
    {
      dialog.dismiss();
    }
    dialog = null;
  }
}
