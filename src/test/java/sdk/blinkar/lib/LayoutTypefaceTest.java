package sdk.blinkar.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

// Native graphics: the fonts are really read from the packed assets (bold, oblique, book faces).
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutTypefaceTest {

  private static TextView text(Context context, LinearLayout parent, Typeface typeface) {
    TextView view = new TextView(context);
    view.setTypeface(typeface);
    parent.addView(view);
    return view;
  }

  /** Asset fonts have no system family name; the style tells which asset was loaded. */
  private static String font(TextView view) {
    Typeface t = view.getTypeface();
    // This reads as "null bold=… italic=…", because only the style tells the asset fonts apart.
    return t.getSystemFontFamilyName() + " bold=" + t.isBold() + " italic=" + t.isItalic();
  }

  @Test
  public void setsTheAssetFontByStyleThroughNestedLayouts() {
    Context context = RuntimeEnvironment.getApplication();
    LinearLayout root = new LinearLayout(context);
    LinearLayout inner = new LinearLayout(context);
    // The views of inner are reached only if adjustViewTypeface walks into nested layouts.
    root.addView(inner);
    TextView boldItalic = text(context, inner, Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
    TextView italic = text(context, inner, Typeface.defaultFromStyle(Typeface.ITALIC));
    TextView regular = text(context, root, Typeface.DEFAULT);
    // This view has no typeface, and the walk has to leave it that way.
    TextView none = text(context, root, null);

    LayoutTypeface.adjustViewTypeface(root);

    // Bold is checked first, so a bold italic view gets the bold font.
    assertEquals("null bold=true italic=false", font(boldItalic));
    // Italic alone gets the oblique face.
    assertEquals("null bold=false italic=true", font(italic));
    // Typeface.DEFAULT is neither bold nor italic, so it gets the book face.
    assertEquals("null bold=false italic=false", font(regular));
    assertNull(none.getTypeface());
  }
}
