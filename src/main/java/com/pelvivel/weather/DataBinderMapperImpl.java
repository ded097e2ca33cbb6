/*
 * Maps the three layouts co, hm and hn to their generated binding classes for the data binding
 * framework. getDataBinder turns a layout resource id into a local code through layoutIdMap. It
 * then checks the view's tag against the string expected for that layout, and either builds the
 * matching binding or throws. The multi-view variant only checks the tag and always returns null.
 * getLayoutId and convertBrIdToString read static lookup tables, and collectDependencies adds the
 * base adapters mapper.
 */
package com.pelvivel.weather;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelvivel.weather.databinding.CoLayoutBinding;
import com.pelvivel.weather.databinding.HmLayoutBinding;
import com.pelvivel.weather.databinding.HnLayoutBinding;
import com.weather.report.qy.tools.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so a result
   * above 0 means the layout is one of these three.
   */
  private static final int LAYOUT_CO = 1;

  private static final int LAYOUT_HM = 2;

  private static final int LAYOUT_HN = 3;

  private static final SparseIntArray layoutIdMap = new SparseIntArray(3);

  static {
    layoutIdMap.put(R.layout.co, LAYOUT_CO);
    layoutIdMap.put(R.layout.hm, LAYOUT_HM);
    layoutIdMap.put(R.layout.hn, LAYOUT_HN);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id not among the three gives 0, skips the block and returns null.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view inflated for one of these layouts must carry a tag; without one this throws a
      // RuntimeException.
      if(tag == null) {
        throw new RuntimeException(StringDecoder.decode(""));
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CO: {
          // The tag must equal the expected string exactly. Otherwise an IllegalArgumentException
          // is thrown with the actual tag appended.
          if(StringDecoder.decode("").equals(tag)) {
            return new CoLayoutBinding(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("")
              + tag);
        }
        case  LAYOUT_HM: {
          if(StringDecoder.decode("").equals(tag)) {
            return new HmLayoutBinding(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("")
              + tag);
        }
        case  LAYOUT_HN: {
          if(StringDecoder.decode("").equals(tag)) {
            return new HnLayoutBinding(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("")
              + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException(StringDecoder.decode(""));
      }
    }
    // Even a known layout with a tagged first view ends here, because no case builds a binding
    // from several views.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Both a null tag and an unknown tag map to 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0, 1 or 2.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * As a nested static holder, its table is built only when sKeys is first used, so the decoding
   * runs on first lookup.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, StringDecoder.decode(""));
        sKeys.put(1, StringDecoder.decode(""));
        sKeys.put(2, StringDecoder.decode(""));
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      // Each decoded string becomes a key for one layout id. If two keys decoded equal, the later
      // put would replace the earlier one.
      sKeys.put(StringDecoder.decode(""), com.weather.report.qy.tools.R.layout.co);
      sKeys.put(StringDecoder.decode(""), com.weather.report.qy.tools.R.layout.hm);
      sKeys.put(StringDecoder.decode(""), com.weather.report.qy.tools.R.layout.hn);
    }
  }
}
