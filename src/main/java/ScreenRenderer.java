/*
 * Draws the menu, dialog and shop elements of the game screens, and keeps the scroll position of
 * the long wrapped-text pages. drawScreen takes one element at a time as a key string and switches
 * on FarmGameCanvas.state. Where a key maps to a sprite sheet, it loads that PNG through loadImage
 * into a static field and cuts one row or half out of it; other keys fall to drawLabel, which
 * prints digits and punctuation from a glyph strip through drawGlyphText. Long texts go through
 * drawWrappedText, which records the lowest line drawn in contentHeight, and scrollBy, canScrollUp
 * and canScrollDown compare scrollY against scrollBase and contentHeight. A reset key or
 * resetScroll has to set scrollY and scrollBase before the first wrapped draw, and clearImages
 * drops the cached sheets.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScreenRenderer  {
  /**
   * Two-column sheet: the left half is drawn for "Yes" and the right half for "No", in every state
   * that shows them.
   */
  private static Image yesNoImage;
  private static Image soundImage;
  /**
   * Sheet of 16 equal rows (height >> 4), drawn with the yellow font. Rows used: Start 0, Continue
   * 1, Options 2, Help 3, Tell a Friend 4, About 5, Exit 6, Goal 7, Management 8, Controls 9, Back
   * 10, Sound On 12, Sound Off 13, New Game 14, and Continue in state 22 at 15.
   */
  private static Image menu01Image;
  /**
   * Same 16-row layout as menu01Image, used when bgImage is not GameData.yellowFont.
   */
  private static Image menu02Image;
  /**
   * Two rows: row 0 for "Ok" and row 1 for "Back", both in state 14.
   */
  private static Image lrImage;
  private static Image welcomeImage;
  private static Image okImage;
  /**
   * Nine rows (height / 9): Mission 0, Statistic 1, Market 2, Storage 3, Harvest 4, Plow 5,
   * Destroy 6, Cancel 7, Back 8. Every state that uses it draws the row 5px left of x.
   */
  private static Image menu03Image;
  /**
   * Five rows (height / 5): Statistic 0, Storage 1, SELL 2, UPGRADE 3, WORKING 4.
   */
  private static Image menu04Image;
  /**
   * Thirteen crop rows (height / 13), from Tomato at row 0 to Sugar Cane at row 12, in the order
   * the state 14 branches list them.
   */
  private static Image plantsImage;
  /**
   * Three rows: "Buy:" 0, "Sell:" 1, "XP:" 2.
   */
  private static Image buyImage;
  /**
   * Two rows: "Plants" on top and "Buildings" below.
   */
  private static Image menu05Image;
  /**
   * Three rows: BUILD TOMATO 0, BAKERY 1, DESTILATOR 2.
   */
  private static Image buildingsImage;
  private static Image forbiddenImage;
  private static Image againImage;
  private static Image timeoutImage;
  private static Image levelImage;
  private static Image purchaseImage;
  private static Image returnMenuImage;
  private static Image noMoneyImage;
  /**
   * Drawn at x + 34, y + 5, next to the glyph text of an XP key.
   */
  private static Image xpImage;
  /**
   * Last result of getDialogueText. States 12, 21 and 26 overwrite it on every draw of their text
   * branch, just before wrapping it.
   */
  private static String currentText;
  /**
   * Y of the first wrapped line. It starts equal to scrollBase and moves in steps of lineHeight,
   * down to a limit derived from contentHeight and back up to scrollBase.
   */
  private static int scrollY;
  /**
   * Top of the visible text window, and the highest value scrollY can return to. Every
   * wrapped-text branch starts its clip here.
   */
  private static int scrollBase;
  /**
   * Pixel step between wrapped lines, and the distance moved by each scroll key press.
   */
  private  static int lineHeight;
  /**
   * Number of lines the text clip shows. The clip height is lineHeight * visibleLines.
   */
  private static int visibleLines;
  /**
   * Largest y of a line drawn after a wrap, in screen coordinates. It is not a height. 0 means the
   * text has not wrapped since the last reset, and both canScroll methods then return false.
   */
  private static int contentHeight;

  static {
    // With 25px lines and 5 visible lines, the text clip is 125px tall below scrollBase. scrollBy
    // stops scrolling down once the last line sits lineHeight * 4 below scrollBase, which is the
    // fifth visible row.
    lineHeight = 25;
    visibleLines = 5;
    Font.getFont(32, 0, 8);
  }

  /**
   * Loads a PNG from the application's resources and returns null instead of throwing. Every
   * caller tests the cached field for null before drawing. While the field stays null, the load is
   * retried on the next draw.
   */
  public static Image loadImage(String resource) {
    // Relative paths are made absolute: "chinaimage/xp.png" becomes "/chinaimage/xp.png". A path
    // that already starts with "/" or a backslash is passed through unchanged.
    if ((!resource.startsWith("/")) && (!resource.startsWith("\\"))) {
      resource = new StringBuffer().append("/").append(resource).toString();
    }

    try {
      // Image.createImage reads the resource from the application's own archive through
      // Class.getResourceAsStream semantics, which is why the leading slash matters.
      return Image.createImage(resource);
    }
    catch (IOException ioException) {
      // A missing or unreadable resource only prints the path. Control then falls through to the
      // null return below.
      System.out.println(new StringBuffer().append("getImage err: ").append(resource).toString());
    }
    catch (Exception exception) {
      // Any other exception from decoding is handled the same way, so a broken image never stops a
      // paint.
      System.out.println(new StringBuffer().append("getImage err: ").append(resource).toString());
    }
    return null;
  }

  /**
   * Draws one element of the current screen, chosen by FarmGameCanvas.state and the text
   * key. text is a lookup key, not always the string shown. Most keys pick a row of a sprite sheet
   * or fixed Chinese text, and the rest fall to drawLabel. text must not be null, because every
   * state calls text.equals. Sheets are loaded into static fields on first use and reused until
   * clearImages.
   */
  public static void drawScreen(Graphics g, int x, int y, int anchor, Image bgImage, String text, int[][] map, 
      char[][] imageIDs, int mapStartIndex, boolean useHalfMap) {

    // States 2, 22, 24, 29, 4, 11, 19, 20, 25 and 16 ignore keys they do not list. The default
    // branch and states 27, 17, 18, 14 and 15 hand unlisted keys to drawLabel. States 23, 5, 6,
    // 21, 26 and 12 treat other keys as a request to draw their wrapped text.
    switch (FarmGameCanvas.state)
   {
      // Any state without its own case lands here. Every draw in this method ORs Graphics.TOP (16)
      // into the caller's anchor, so y is always the top edge.
      default:
        if (text.equals("Yes")) {
          if (yesNoImage == null) {
            yesNoImage = loadImage("/chinaimage/shifou.png");
          }

          if (yesNoImage != null) {
            // Transform 0 is Sprite.TRANS_NONE. The source rectangle is the left half of the
            // sheet, at full height.
            g.drawRegion(yesNoImage, 0, 0, yesNoImage.getWidth() >> 1, yesNoImage.getHeight(), 0, x,
               y, 16 | anchor);
          }
        }
        else if (text.equals("No")) {
          if (yesNoImage == null) {
            yesNoImage = loadImage("/chinaimage/shifou.png");
          }

          if (yesNoImage != null) {
           // The source x starts at half the width, so a 100px-wide sheet gives the 50px "No" half
           // from x = 50.
           g.drawRegion(yesNoImage, yesNoImage.getWidth() >> 1, 0, yesNoImage.getWidth() >> 1,
             yesNoImage.getHeight(), 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Capacity Full")) {
          // These two keys are drawn as fixed text in black with the current font, not from a
          // sheet.
          g.setColor(0);
          g.drawString("容量已满", x, y, 16 | anchor);
        } else if (text.equals("No Money"))
        {
          g.setColor(0);
          g.drawString("钱太少", x, y, 16 | anchor);
        }
        else if ((text.equals("+1XP")) | (text.equals("+2XP")) | (text.equals("+3XP")) | (text.equals("+4XP"))) {
         if (xpImage == null) {
            xpImage = loadImage("/chinaimage/xp.png");
          }

          if (xpImage != null) {
           g.drawImage(xpImage, x + 34, y + 5, 16 | anchor);
          }
          // The label is drawn after the image, so where the two overlap the glyphs end up on top.
          drawLabel(g, x, y, anchor, bgImage, text);
        }
        else {
         // Unlisted keys in unlisted states reach drawLabel, which draws only the characters that
         // have a glyph cell.
         drawLabel(g, x, y, anchor, bgImage, text);
        }
        break;
      // State 2 uses rows 0 to 6 of the 16-row sheets. Rows are height >> 4 tall, so a 320px-tall
      // sheet gives 20px rows, and Exit is cut from y = 120.
      case 2:
        // Both sheets are loaded before the bgImage test, because which one is needed depends on
        // the font the caller passes for each entry.
        if (menu01Image == null) {
          menu01Image = loadImage("/chinaimage/menu01.png");
        }
        if (menu02Image == null) {
          menu02Image = loadImage("/chinaimage/menu02.png");
        }
        // bgImage is compared by reference. The yellow font selects the menu01 sheet, and any
        // other image selects menu02.
        if (bgImage == GameData.yellowFont) {
        // Each key selects a fixed row index; the row height is recomputed from the sheet on every
        // draw.
        if (text.equals("Start")) {
          if (menu01Image != null)
            g.drawRegion(menu01Image, 0, 0, menu01Image
              .getWidth(), menu01Image.getHeight() >> 4, 0, x, y, 16 | anchor);
        }
        else if (text.equals("Continue")) {
          if (menu01Image != null)
            g.drawRegion(menu01Image, 0, menu01Image.getHeight() >> 4, 
              menu01Image.getWidth(), menu01Image.getHeight() >> 4, 0, x, y, 16 | anchor);
        }
        else if (text.equals("Options")) {
          if (menu01Image != null)
            g.drawRegion(menu01Image, 0, (menu01Image.getHeight() >> 4) * 2, 
              menu01Image.getWidth(), menu01Image.getHeight() >> 4, 0, x, y, 16 | anchor);
        }
        else if (text.equals("Help")) {
          if (menu01Image != null)
            g.drawRegion(menu01Image, 0, (menu01Image.getHeight() >> 4) * 3, 
              menu01Image.getWidth(), menu01Image.getHeight() >> 4, 0, x, y, 16 | anchor);
        }
        else if (text.equals("Tell a Friend")) {
          if (menu01Image != null)
            g.drawRegion(menu01Image, 0, (menu01Image.getHeight() >> 4) * 4, 
              menu01Image.getWidth(), menu01Image.getHeight() >> 4, 0, x, y, 16 | anchor);
        }
        else if (text.equals("About")) {
          if (menu01Image != null)
            g.drawRegion(menu01Image, 0, (menu01Image.getHeight() >> 4) * 5, 
              menu01Image.getWidth(), menu01Image.getHeight() >> 4, 0, x, y, 16 | anchor);
        }
        else if (text.equals("Exit"))
        {
          if (menu01Image != null)
            g.drawRegion(menu01Image, 0, (menu01Image.getHeight() >> 4) * 6, 
              menu01Image.getWidth(), menu01Image.getHeight() >> 4, 0, x, y, 16 | anchor);
        }
        }
        else
        {
          // The menu02 chain repeats the same keys and row indices as the menu01 chain above.
          if (text.equals("Start")) {
            if (menu02Image != null)
              g.drawRegion(menu02Image, 0, 0, menu02Image
                .getWidth(), menu02Image.getHeight() >> 4, 0, x, y, 16 | anchor);
          }
          else if (text.equals("Continue")) {
            if (menu02Image != null)
              g.drawRegion(menu02Image, 0, menu02Image.getHeight() >> 4, 
                menu02Image.getWidth(), menu02Image.getHeight() >> 4, 0, x, y, 16 | anchor);
          }
          else if (text.equals("Options")) {
            if (menu02Image != null)
              g.drawRegion(menu02Image, 0, (menu02Image.getHeight() >> 4) * 2, 
               menu02Image.getWidth(), menu02Image.getHeight() >> 4, 0, x, y, 16 | anchor);
          }
          else if (text.equals("Help")) {
            if (menu02Image != null)
              g.drawRegion(menu02Image, 0, (menu02Image.getHeight() >> 4) * 3, 
               menu02Image.getWidth(), menu02Image.getHeight() >> 4, 0, x, y, 16 | anchor);
          }
          else if (text.equals("Tell a Friend")) {
            if (menu02Image != null)
              g.drawRegion(menu02Image, 0, (menu02Image.getHeight() >> 4) * 4, 
                menu02Image.getWidth(), menu02Image.getHeight() >> 4, 0, x, y, 16 | anchor);
          }
          else if (text.equals("About")) {
            if (menu02Image != null)
              g.drawRegion(menu02Image, 0, (menu02Image.getHeight() >> 4) * 5, 
                menu02Image.getWidth(), menu02Image.getHeight() >> 4, 0, x, y, 16 | anchor);
          }
          else if (text.equals("Exit"))
          {
            if (menu02Image != null)
              g.drawRegion(menu02Image, 0, (menu02Image.getHeight() >> 4) * 6, 
               menu02Image.getWidth(), menu02Image.getHeight() >> 4, 0, x, y, 16 | anchor);
          }
        }
        break;
      // State 22 reuses the two sheets and the yellow-font test, with New Game at row 14, Continue
      // at row 15 and Back at row 10.
      case 22:
    if (menu01Image == null) {
          menu01Image = loadImage("/chinaimage/menu01.png");
        }
        if (menu02Image == null) {
          menu02Image = loadImage("/chinaimage/menu02.png");
        }
        if (bgImage == GameData.yellowFont) {
        if (text.equals("New Game")) {
          if (menu01Image != null)
            g.drawRegion(menu01Image, 0, (menu01Image.getHeight() >> 4) * 14, 
              menu01Image.getWidth(), menu01Image.getHeight() >> 4, 0, x, y, 16 | anchor);
        }
        else if (text.equals("Continue")) {
          if (menu01Image != null) {
            g.drawRegion(menu01Image, 0, (menu01Image.getHeight() >> 4) * 15, 
              menu01Image.getWidth(), menu01Image.getHeight() >> 4, 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Back"))
        {
          if (menu01Image != null) {
            g.drawRegion(menu01Image, 0, (menu01Image.getHeight() >> 4) * 10, 
              menu01Image.getWidth(), menu01Image.getHeight() >> 4, 0, x, y, 16 | anchor);
          }
        }
        }
        else {
          if (text.equals("New Game")) {
            if (menu02Image != null) {
              g.drawRegion(menu02Image, 0, (menu02Image.getHeight() >> 4) * 14, 
                menu02Image.getWidth(), menu02Image.getHeight() >> 4, 0, x, y, 16 | anchor);
            }
          }
          else if (text.equals("Continue")) {
            if (menu02Image != null) {
              g.drawRegion(menu02Image, 0, (menu02Image.getHeight() >> 4) * 15, 
                menu02Image.getWidth(), menu02Image.getHeight() >> 4, 0, x, y, 16 | anchor);
            }
          }
          else if (text.equals("Back"))
          {
            if (menu02Image != null) {
              g.drawRegion(menu02Image, 0, (menu02Image.getHeight() >> 4) * 10, 
                menu02Image.getWidth(), menu02Image.getHeight() >> 4, 0, x, y, 16 | anchor);
            }
          }
        }
        break;
      // State 23 resets the clip to the full canvas on entry and again before the break. The 125px
      // text window set below therefore never limits later draws.
      case 23:
        g.setClip(0, 0, FarmGameCanvas.instance.getWidth(), FarmGameCanvas.instance.getHeight());
        if (welcomeImage == null) {
          welcomeImage = loadImage("/chinaimage/welcome.png");
        }
        // The welcome image is loaded for every key in this state, even when the key is "OK" or
        // the text key.
        if (text.equals("Welcome!")) {
          if (welcomeImage != null) {
            g.drawImage(welcomeImage, x, y, 16 | anchor);
          }
        }
        else if (text.equals("OK")) {
          if (okImage == null) {
            okImage = loadImage("/chinaimage/OK.png");
          }
          if (okImage != null) {
            // The OK image is placed 10px left of x.
            g.drawImage(okImage, x - 10, y, 16 | anchor);
          }
        }
        else {
          // The key "The people of Happy " marks the top element of the page. Whenever it is
          // drawn, scrollY and scrollBase are rewound to this y and contentHeight is cleared. Any
          // other key draws the same text at the stored scrollY.
          if (text.equals("The people of Happy "))
          {
            scrollY = y;
            contentHeight = 0;
            scrollBase = y;
          }
          // The clip is a window lineHeight * visibleLines tall starting at scrollBase, so wrapped
          // lines scrolled above or below it are cut off. This must come after the reset above,
          // because it reads scrollBase.
          g.setClip(0, scrollBase, FarmGameCanvas.instance.getWidth(), lineHeight * visibleLines);
          g.setColor(0);
          String welcomeText = "快乐小镇的人民需要您的帮助！他们渴望本地能够生长出新鲜的农作物和美味的水果蔬菜。您能够提供他们所需要的东西吗？";
          // The text is wrapped to the canvas width minus 40px and drawn from the current scrollY.
          // That call also updates contentHeight.
          drawWrappedText(g, welcomeText, 
            FarmGameCanvas.instance.getWidth() - 40, x, scrollY, lineHeight, 16 | anchor);
        }
        // The full clip is restored so the next element is not cut to the text window.
        g.setClip(0, 0, FarmGameCanvas.instance.getWidth(), FarmGameCanvas.instance.getHeight());
        break;
      // State 24 shows a Yes/No pair and the return_menu.png question image; other keys draw
      // nothing.
      case 24:
        if (text.equals("No")) {
          if (yesNoImage == null) {
            yesNoImage = loadImage("/chinaimage/shifou.png");
          }

          if (yesNoImage != null) {
            g.drawRegion(yesNoImage, yesNoImage.getWidth() >> 1, 0, yesNoImage.getWidth() >> 1, yesNoImage.getHeight(), 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Yes")) {
          if (yesNoImage == null) {
            yesNoImage = loadImage("/chinaimage/shifou.png");
          }

          if (yesNoImage != null) {
            g.drawRegion(yesNoImage, 0, 0, yesNoImage.getWidth() >> 1, yesNoImage.getHeight(), 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Are you Want go   ")) {
          if (returnMenuImage == null) {
            returnMenuImage = loadImage("/chinaimage/return_menu.png");
          }

          if (returnMenuImage != null) {
            g.drawImage(returnMenuImage, x, y, 16 | anchor);
          }
        }
        break;
      // State 27: "Continue" is row 1 of menu01, drawn 5px below y.
      case 27:
       if (text.equals("Continue")) {
          if (menu01Image == null)
            menu01Image = loadImage("/chinaimage/menu01.png");

          if (menu01Image != null)
            g.drawRegion(menu01Image, 0, menu01Image.getHeight() >> 4, 
              menu01Image.getWidth(), menu01Image.getHeight() >> 4, 0, x, y + 5, 16 | anchor);
          }
        else if (text.equals(new StringBuffer().append("MISSION ").append(FarmGameCanvas.missionIndex + 1).toString()))
        {
          // The key is built from missionIndex+1 at draw time, so it only matches the current
          // mission label; missionIndex 2 gives "MISSION 3". Row 0 of the 9-row menu03 sheet is
          // drawn 5px left of x.
          if (menu03Image == null) {
            menu03Image = loadImage("/chinaimage/menu03.png");
          }

          if (menu03Image != null) {
            g.drawRegion(menu03Image, 0, 0, menu03Image.getWidth(), 
              menu03Image.getHeight() / 9, 0, x - 5, y, 16 | anchor);
          }
          // The mission number is drawn by drawLabel as glyphs, half the sheet width plus 12px
          // right of x. With a 120px-wide sheet and missionIndex 0, the digit "1" starts at x +
          // 72.
          drawLabel(g, x + (menu03Image.getWidth() >> 1) + 12, y, anchor, bgImage, 
            new StringBuffer().append(FarmGameCanvas.missionIndex + 1).toString());
        }
        else {
          // Any other key, such as a count or time string, goes to the glyph strip in bgImage.
          drawLabel(g, x, y, anchor, bgImage, text);
        }
        break;
      // State 29 shows the sound.png question and the Yes/No halves; other keys draw nothing.
      case 29:
        if (text.equals("Yes")) {
          if (yesNoImage == null) {
            yesNoImage = loadImage("/chinaimage/shifou.png");
          }

          if (yesNoImage != null) {
           g.drawRegion(yesNoImage, 0, 0, yesNoImage.getWidth() >> 1, yesNoImage.getHeight(), 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("No")) {
          if (yesNoImage == null) {
             yesNoImage = loadImage("/chinaimage/shifou.png");
          }

          if (yesNoImage != null) {
            g.drawRegion(yesNoImage, yesNoImage.getWidth() >> 1, 0, yesNoImage.getWidth() >> 1, yesNoImage.getHeight(), 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("SOUND?")) {
          if (soundImage == null) {
            soundImage = loadImage("/chinaimage/sound.png");
          }
          if (soundImage != null)
            g.drawImage(soundImage, x, y, 16 | anchor);
        }
        break;
      // State 4 has Sound On at row 12, Sound Off at row 13 and Back at row 10. The yellow-font
      // test picks the sheet as in state 2.
      case 4:
        if (menu01Image == null) {
          menu01Image = loadImage("/chinaimage/menu01.png");
       }
       if (menu02Image == null) {
          menu02Image = loadImage("/chinaimage/menu02.png");
        }
       if (bgImage == GameData.yellowFont)
       {
         // The "Language" key passes this test and draws nothing, in both the yellow and the other
         // branch.
         if (!text.equals("Language")) {
         if (text.equals("Sound On")) {
          if (menu01Image != null) {
            g.drawRegion(menu01Image, 0, (menu01Image.getHeight() >> 4) * 12, 
              menu01Image.getWidth(), menu01Image.getHeight() >> 4, 0, x, y, 16 | anchor);
          }

        }
        else if (text.equals("Sound Off")) {
          if (menu01Image != null) {
            g.drawRegion(menu01Image, 0, (menu01Image.getHeight() >> 4) * 13, 
              menu01Image.getWidth(), menu01Image.getHeight() >> 4, 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Back"))
        {
          if (menu01Image != null) {
            g.drawRegion(menu01Image, 0, (menu02Image.getHeight() >> 4) * 10, 
              menu01Image.getWidth(), menu01Image.getHeight() >> 4, 0, x, y, 16 | anchor);
          }
        }
         }
       }
        else {
          // The same "Language" exclusion and row indices apply to the menu02 branch.
          if (!text.equals("Language")) {
          if (text.equals("Sound On")) {
            if (menu02Image != null) {
              g.drawRegion(menu02Image, 0, (menu02Image.getHeight() >> 4) * 12, 
                menu02Image.getWidth(), menu02Image.getHeight() >> 4, 0, x, y, 16 | anchor);
            }

          }
          else if (text.equals("Sound Off")) {
            if (menu02Image != null) {
              g.drawRegion(menu02Image, 0, (menu02Image.getHeight() >> 4) * 13, 
                menu02Image.getWidth(), menu02Image.getHeight() >> 4, 0, x, y, 16 | anchor);
            }
          }
          else if (text.equals("Back"))
          {
            if (menu02Image != null) {
              g.drawRegion(menu02Image, 0, (menu02Image.getHeight() >> 4) * 10, 
                menu02Image.getWidth(), menu02Image.getHeight() >> 4, 0, x, y, 16 | anchor);
            }
          }
          }
        }
        break;
      // State 5 loads only menu01. "Back" is row 10 of it.
      case 5:
        if (menu01Image == null)
         menu01Image = loadImage("/chinaimage/menu01.png");

        if (text.equals("Back")) {
          if (menu01Image != null) {
            // The full-canvas clip is set before drawing "Back", so the button is not limited by a
            // 125px text window clip still held by the Graphics.
            g.setClip(0, 0, FarmGameCanvas.instance.getWidth(),FarmGameCanvas.instance.getHeight());
            g.drawRegion(menu01Image, 0, (menu01Image.getHeight() >> 4) * 10, 
              menu01Image.getWidth(), menu01Image.getHeight() >> 4, 0, x, y, 16 | anchor);
          }

        }
        else
        {
          // The key tested here is the about page's first-line key. When it is drawn, the scroll
          // state is rewound to this y; other keys continue at the stored scrollY.
          if (text.equals("SAMPLE STUDIO Ltd")) {
            scrollY = y;
            contentHeight = 0;
            scrollBase = y;
          }
          // The about text is drawn for every key except "Back", inside the scroll window that
          // starts at scrollBase.
          g.setClip(0, scrollBase, FarmGameCanvas.instance.getWidth(), lineHeight * visibleLines);
          g.setColor(0);
          String aboutText = "由ACMEPLAY有限责任公司和NorthWind公司联合出品：社交游戏梦幻庄园1.0版本 版权所有!\n发行商：星河数码工作室\n客服电话:12300000000";

          // "\n" characters in the about text force a line break in drawWrappedText, in addition
          // to the width-based wraps.
          drawWrappedText(g, aboutText, 
            FarmGameCanvas.instance.getWidth() - 40, x, scrollY, lineHeight, 16 | anchor);
          // The clip is restored right after the text, inside this branch, so the next element
          // draws on the whole canvas.
          g.setClip(0, 0, FarmGameCanvas.instance.getWidth(), FarmGameCanvas.instance.getHeight());
        }

        break;
      // State 6 loads only menu01, and "Back" is row 10 of it, drawn under the full-canvas clip.
      case 6:
        if (menu01Image == null)
          menu01Image = loadImage("/chinaimage/menu01.png");

        if (text.equals("Back")) {
          if (menu01Image != null) {
            g.setClip(0, 0, FarmGameCanvas.instance.getWidth(), FarmGameCanvas.instance.getHeight());
            g.drawRegion(menu01Image, 0, (menu01Image.getHeight() >> 4) * 10, 
              menu01Image.getWidth(), menu01Image.getHeight() >> 4, 0, x, y, 16 | anchor);
          }
        }
       
          // The help page is chosen by GameData.helpTextId (30, 31 or 32), and each page has its
          // own reset key. With any other value only Back is drawn. Back is not exclusive: after
          // the button, the page text is drawn as well.
          if(GameData.helpTextId == 30){
        
          if (text.equals("The people of Happy "))
          {
          scrollY = y;
            contentHeight = 0;
            scrollBase = y;
        }
          // This clip reads scrollBase, so it has to follow the reset above for the first-line key
          // to place the window at that key's y.
          g.setClip(0, scrollBase, FarmGameCanvas.instance.getWidth(), lineHeight * visibleLines);
        g.setColor(0);
        
          String aboutText = "快乐小镇的人民需要您的帮助！您可以建立自己的农场吧，种植新鲜的农作物，并给当地人民供应新鲜可口的水果蔬菜。通过赚取经验值，打开新的关卡，聘请新员工，扩大您的资产规模，进而攻克12个难关！快来体验2011年最佳农场游戏吧！把一片肥沃的休耕地，转变成一个繁荣的农场吧！";
          drawWrappedText(g, aboutText, 
            FarmGameCanvas.instance.getWidth() - 40, x, scrollY, lineHeight, 16 | anchor);
          }
          
          else if(GameData.helpTextId == 31){
          
              if (text.equals("To grow your crops  "))
              {
              scrollY = y;
              contentHeight = 0;
              scrollBase = y;
              }
            
          // Same window as page 30; only the reset key and the text change.
          g.setClip(0, scrollBase, FarmGameCanvas.instance.getWidth(), lineHeight * visibleLines);
          g.setColor(0);
          String aboutText = "为了种植您的植物并完成开心农场每一关的要求，我们安排了三个必须执行的基本步骤：耕地、播种和收获。您可以单击您的农民角色，打开操作菜单。现在选择耕作工具，把这片草原转变成肥沃的土壤吧。通过逐个点击相邻的拼板，来耕作多块土地。两个拼板之间的区域也会被耕作到。耕作完毕，可以去商店买一些种子，并把他们种在犁过的土地上。这时您也可以在多片土地上继续种植。等到农作物们完全成熟，点击您的农民角色，选择收割工具。成功收获后，您就可以得到金钱和经验值。经验值可以用来开启店里的新装备和改良工具。为了生产商品，您可以购置大楼，并用他们来启动生产。(注意：大楼必须建造在耕种好的土地上，否则会扣除金钱并无法建造。)如果仓库已满，您就不能收割任何农作物，此时需要扩建仓库。你可以通过选中主屋，然后选择升级按钮来完成升级操作。";
          drawWrappedText(g, aboutText, 
            FarmGameCanvas.instance.getWidth() - 40, x, scrollY, lineHeight, 16 | anchor);
          }
          
          else if(GameData.helpTextId == 32){
              if (text.equals("Use 2, 4, 6 and 8   ")){
              scrollY = y;
              contentHeight = 0;
              scrollBase = y;
              }
        
          // Page 32 is short and may fit on one line of the window width; then contentHeight stays
          // 0 and neither scroll direction is reported.
          g.setClip(0, scrollBase, FarmGameCanvas.instance.getWidth(), lineHeight * visibleLines);
          g.setColor(0);
          String aboutText = "使用2,4,6,8键来控制方向导航，5键确认执行。使用左软键打开主菜单。";
          drawWrappedText(g, aboutText, 
            FarmGameCanvas.instance.getWidth() - 40, x, scrollY, lineHeight, 16 | anchor);
          }

        break;
      // State 11 cuts every entry from the nine-row menu03 sheet, 5px left of x. Rows are height /
      // 9 tall, so a 270px sheet gives 30px rows and "Back" starts at y = 240.
      case 11:
        if (menu03Image == null) {
          menu03Image = loadImage("/chinaimage/menu03.png");
        }
        // The key order here differs from the row order; each branch gives its own row index.
        if (text.equals("Storage")) {
          if (menu03Image != null) {
            g.drawRegion(menu03Image, 0, menu03Image.getHeight() / 9 * 3, 
              menu03Image.getWidth(), menu03Image.getHeight() / 9, 0, x - 5, y, 16 | anchor);
          }
        }
        else if (text.equals("Mission")) {
          if (menu03Image != null) {
            g.drawRegion(menu03Image, 0, 0, menu03Image.getWidth(), 
              menu03Image.getHeight() / 9, 0, x - 5, y, 16 | anchor);
          }
        }
        else if (text.equals("Statistic")) {
          if (menu03Image != null) {
           g.drawRegion(menu03Image, 0, menu03Image.getHeight() / 9, 
              menu03Image.getWidth(), menu03Image.getHeight() / 9, 0, x - 5, y, 16 | anchor);
          }
        }
        else if (text.equals("Market")) {
          if (menu03Image != null) {
            g.drawRegion(menu03Image, 0, (menu03Image.getHeight() / 9) * 2, 
              menu03Image.getWidth(), menu03Image.getHeight() / 9, 0, x - 5, y, 16 | anchor);
          }
        }
        else if (text.equals("Harvest")) {
          if (menu03Image != null) {
            g.drawRegion(menu03Image, 0, (menu03Image.getHeight() / 9) * 4, 
              menu03Image.getWidth(), menu03Image.getHeight() / 9, 0, x - 5, y, 16 | anchor);
          }
        }
        else if (text.equals("Plow")) {
          if (menu03Image != null) {
            g.drawRegion(menu03Image, 0, (menu03Image.getHeight() / 9) * 5, 
              menu03Image.getWidth(), menu03Image.getHeight() / 9, 0, x - 5, y, 16 | anchor);
          }
        }
        else if (text.equals("Destroy")) {
          if (menu03Image != null) {
            g.drawRegion(menu03Image, 0, (menu03Image.getHeight() / 9) * 6, 
              menu03Image.getWidth(), menu03Image.getHeight() / 9, 0, x - 5, y, 16 | anchor);
          }
        }
        else if (text.equals("Cancel")) {
          if (menu03Image != null) {
            g.drawRegion(menu03Image, 0, (menu03Image.getHeight() / 9) * 7, 
              menu03Image.getWidth(), menu03Image.getHeight() / 9, 0, x - 5, y, 16 | anchor);
          }
        }
        else if (text.equals("Back")) {
          if (menu03Image != null) {
            g.drawRegion(menu03Image, 0, (menu03Image.getHeight() / 9) * 8, 
              menu03Image.getWidth(), menu03Image.getHeight() / 9, 0, x - 5, y, 16 | anchor);
          }
        }
        break;
      // State 17: "Storage" is row 1 of menu04, "Continue" is row 1 of menu01 drawn 5px low, "NO
      // CROPS" is fixed black text, and other keys go to drawLabel.
      case 17:
        if (text.equals("Storage")) {
          if (menu04Image == null)
            menu04Image = loadImage("/chinaimage/menu04.png");

          if (menu04Image != null) {
            g.drawRegion(menu04Image, 0, menu04Image.getHeight() / 5, 
              menu04Image.getWidth(), menu04Image.getHeight() / 5, 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Continue")) {
          if (menu01Image == null)
            menu01Image = loadImage("/chinaimage/menu01.png");

          if (menu01Image != null) {
            g.drawRegion(menu01Image, 0, menu01Image.getHeight() >> 4, 
             menu01Image.getWidth(), menu01Image.getHeight() >> 4, 0, x, y + 5, 16 | anchor);
          }
        }
        else if (text.equals("NO CROPS"))
        {
          g.setColor(0);
          g.drawString("没有收成", x, y, 16 | anchor);
        }
        else
        {
          drawLabel(g, x, y, anchor, bgImage, text);
        }
        break;
      // State 18 follows state 17, with "Statistic" (row 0 of menu04) in place of "Storage" and no
      // fixed text key.
      case 18:
        if (text.equals("Statistic")) {
          if (menu04Image == null)
            menu04Image = loadImage("/chinaimage/menu04.png");

          if (menu04Image != null) {
            g.drawRegion(menu04Image, 0, 0, menu04Image.getWidth(), 
             menu04Image.getHeight() / 5, 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Continue")) {
          if (menu01Image == null)
            menu01Image = loadImage("/chinaimage/menu01.png");

          if (menu01Image != null) {
            g.drawRegion(menu01Image, 0, menu01Image.getHeight() >> 4, 
              menu01Image.getWidth(), menu01Image.getHeight() >> 4, 0, x, y + 5, 16 | anchor);
          }
        }
        else
        {
          drawLabel(g, x, y, anchor, bgImage, text);
        }

        break;
      // State 19 draws only "Continue" and the current MISSION label; other keys draw nothing.
      case 19:
        if (text.equals("Continue")) {
          if (menu01Image == null)
            menu01Image = loadImage("/chinaimage/menu01.png");
         
          if (menu01Image != null)
            g.drawRegion(menu01Image, 0, menu01Image.getHeight() >> 4, 
              menu01Image.getWidth(), menu01Image.getHeight() >> 4, 0, x, y + 5, 16 | anchor);
        }
        else if (text.equals(new StringBuffer().append("MISSION ").append(FarmGameCanvas.missionIndex + 1).toString()))
        {
          if (menu03Image == null)
            menu03Image = loadImage("/chinaimage/menu03.png");

          if (menu03Image != null) {
            g.drawRegion(menu03Image, 0, 0, menu03Image.getWidth(), 
              menu03Image.getHeight() / 9, 0, x - 5, y, 16 | anchor);
         }
          drawLabel(g, x + (menu03Image.getWidth() >> 1) + 12, y, anchor, bgImage, 
            new StringBuffer().append(FarmGameCanvas.missionIndex + 1).toString());
          break;
        }
        
        break;
      // State 20 shows Yes/No plus again.png and timeout.png, each selected by its own key string;
      // other keys draw nothing.
      case 20:
        if (text.equals("No")) {
          if (yesNoImage == null) {
            yesNoImage = loadImage("/chinaimage/shifou.png");
          }

          if (yesNoImage != null) {
           g.drawRegion(yesNoImage, yesNoImage.getWidth() >> 1, 0, yesNoImage.getWidth() >> 1, yesNoImage.getHeight(), 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Yes")) {
          if (yesNoImage == null) {
            yesNoImage = loadImage("/chinaimage/shifou.png");
          }

          if (yesNoImage != null) {
           g.drawRegion(yesNoImage, 0, 0, yesNoImage.getWidth() >> 1, yesNoImage.getHeight(), 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Do you want to    ")) {
          if (againImage == null) {
            againImage = loadImage("/chinaimage/again.png");
          }

          if (againImage != null) {
            g.drawImage(againImage, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Oh no! You've run ")) {
          if (timeoutImage == null)
            timeoutImage = loadImage("/chinaimage/timeout.png");

          if (timeoutImage != null) {
            g.drawImage(timeoutImage, x, y, 16 | anchor);
          }
        }
        break;
      // State 21: "Continue" as in state 27, "Congratulations!" as fixed black text, and every
      // other key draws the closing dialogue with the farmer portrait.
      case 21:
        if (text.equals("Continue")) {
          if (menu01Image == null) {
            menu01Image = loadImage("/chinaimage/menu01.png");
          }

          if (menu01Image != null) {
            g.drawRegion(menu01Image, 0, menu01Image.getHeight() >> 4, 
              menu01Image.getWidth(), menu01Image.getHeight() >> 4, 0, x, y + 5, 16 | anchor);
          }
        }
        else if (text.equals("Congratulations!")) {
         g.setColor(0);
            g.drawString("恭喜！", x, y, 16 | anchor);
        } else {
          // The portrait is drawn at the top-left corner (anchor 20 is TOP | LEFT) before the text
          // clip is set, so the window does not cut it.
          g.drawImage(GameData.farmerImage, 0, 0, 20);
          if (text.equals("The people of Happy "))
          {
            
            scrollY = y;
            contentHeight = 0;
            scrollBase = y;
       }
          
           
          // Dialogue 54 is fixed for this state. getDialogueText also stores it in currentText.
          currentText = getDialogueText(54);
       
          g.setClip(0, scrollBase, FarmGameCanvas.instance.getWidth(), lineHeight * visibleLines);
          g.setColor(0);
          if (currentText != null)
          {
         
            // The text is centred on the canvas: x is half the canvas width and anchor 17 is TOP |
            // HCENTER, so the caller's x is not used here.
            drawWrappedText(g, currentText, 
              FarmGameCanvas.instance.getWidth() - 40, (FarmGameCanvas.instance.getWidth() >> 1), 
              scrollY, lineHeight, 17);
            // The full clip is restored only when text was drawn. For id 54 getDialogueText always
            // returns a string, so in this state it is always restored.
            g.setClip(0, 0, FarmGameCanvas.instance.getWidth(), FarmGameCanvas.instance.getHeight());
          }
        }
        break;
      // State 25 has Goal at row 7, Management at row 8, Controls at row 9 and Back at row 10.
      // With the yellow font, "Back" still comes from menu02.
      case 25:
        if (menu01Image == null)
          menu01Image = loadImage("/chinaimage/menu01.png");

        if (menu02Image == null)
          menu02Image = loadImage("/chinaimage/menu02.png");

        if (bgImage == GameData.yellowFont) {
        if (text.equals("Goal"))
        {
          if (menu01Image != null)
            g.drawRegion(menu01Image, 0, (menu01Image.getHeight() >> 4) * 7, 
              menu01Image.getWidth(), menu01Image.getHeight() >> 4, 0, x, y, 16 | anchor);
        }
        else if (text.equals("Management"))
        {
          if (menu01Image != null)
            g.drawRegion(menu01Image, 0, (menu01Image.getHeight() >> 4) * 8, 
              menu01Image.getWidth(), menu01Image.getHeight() >> 4, 0, x, y, 16 | anchor);
        }
        else if (text.equals("Controls"))
        {
          if (menu01Image != null)
            g.drawRegion(menu01Image, 0, (menu01Image.getHeight() >> 4) * 9, 
              menu01Image.getWidth(), menu01Image.getHeight() >> 4, 0, x, y, 16 | anchor);
        }
        else if (text.equals("Back"))
        {
          if (menu02Image != null)
            g.drawRegion(menu02Image, 0, (menu02Image.getHeight() >> 4) * 10, 
              menu02Image.getWidth(), menu02Image.getHeight() >> 4, 0, x, y, 16 | anchor);
        }
        }
        else {
          if (text.equals("Goal"))
          {
            if (menu01Image != null)
              g.drawRegion(menu02Image, 0, (menu02Image.getHeight() >> 4) * 7, 
                menu02Image.getWidth(), menu02Image.getHeight() >> 4, 0, x, y, 16 | anchor);
          }
          else if (text.equals("Management"))
          {
            if (menu02Image != null)
              g.drawRegion(menu02Image, 0, (menu02Image.getHeight() >> 4) * 8, 
                menu02Image.getWidth(), menu02Image.getHeight() >> 4, 0, x, y, 16 | anchor);
          }
          else if (text.equals("Controls"))
          {
            if (menu02Image != null)
              g.drawRegion(menu02Image, 0, (menu02Image.getHeight() >> 4) * 9, 
                menu02Image.getWidth(), menu02Image.getHeight() >> 4, 0, x, y, 16 | anchor);
          }
          else if (text.equals("Back"))
          {
            if (menu02Image != null)
              g.drawRegion(menu02Image, 0, (menu02Image.getHeight() >> 4) * 10, 
                menu02Image.getWidth(), menu02Image.getHeight() >> 4, 0, x, y, 16 | anchor);
          }
        }
        break;
      // State 26: "Continue" as in state 27, a fixed "LEVEL WON" text, and every other key draws
      // the mission-end dialogue with the portrait.
      case 26:
        if (text.equals("Continue")) {
          if (menu01Image == null)
            menu01Image = loadImage("/chinaimage/menu01.png");

          if (menu01Image != null)
            g.drawRegion(menu01Image, 0, menu01Image.getHeight() >> 4, 
              menu01Image.getWidth(), menu01Image.getHeight() >> 4, 0, x, y + 5, 16 | anchor);
          }
        else if (text.equals(new StringBuffer().append("LEVEL WON ").append(FarmGameCanvas.missionIndex).toString()))
        {
          // This label uses missionIndex without the +1 that the MISSION labels add.
          g.setColor(0);
          g.drawString(new StringBuffer().append("赢得的等级：").append(FarmGameCanvas.missionIndex).toString(), x, y, 16 | anchor);
       
       } else
        {
          g.drawImage(GameData.farmerImage, 0, 0, 20); 
         // The dialogue id comes from GameData.missionEndTextId. Ids outside 34..54 return null, and
         // then no text is drawn. This branch never resets the scroll, so it continues from the
         // stored position.
         currentText = getDialogueText(GameData.missionEndTextId);
         
          // The clip uses whatever scrollBase was last set by a reset key or by resetScroll.
          g.setClip(0, scrollBase, FarmGameCanvas.instance.getWidth(), lineHeight * visibleLines);
          g.setColor(0);
          if (currentText != null)
          {
            // Like state 21, the text is centred on the canvas with anchor TOP | HCENTER.
            drawWrappedText(g, currentText, 
              FarmGameCanvas.instance.getWidth() - 40, (FarmGameCanvas.instance.getWidth() >> 1), 
              scrollY, lineHeight, 17);
            g.setClip(0, 0, FarmGameCanvas.instance.getWidth(), FarmGameCanvas.instance.getHeight());
          }
       
        }
        break;
      // State 16 cuts crop rows 1 to 12 from the plants sheet. "Tomato" (row 0) has no branch here
      // and draws nothing in this state.
      case 16:
        if (text.equals("Continue")) {
          if (menu01Image == null)
            menu01Image = loadImage("/chinaimage/menu01.png");

          if (menu01Image != null)
            g.drawRegion(menu01Image, 0, menu01Image.getHeight() >> 4, 
               menu01Image.getWidth(), menu01Image.getHeight() >> 4, 0, x, y + 5, 16 | anchor);
        }
        else if (text.equals("You've reached")) {
          if (levelImage == null)
            levelImage = loadImage("/chinaimage/level.png");

          // The level image is placed 3px below y.
          if (levelImage != null)
            g.drawImage(levelImage, x, y + 3, 16 | anchor);
        }
        else if (text.equals("You can now purchase"))
        {
          if (purchaseImage == null)
            purchaseImage = loadImage("/chinaimage/purchase.png");

          if (purchaseImage != null) {
            g.drawImage(purchaseImage, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Potato")) {
          if (plantsImage == null)
            plantsImage = loadImage("/chinaimage/plants.png");

          if (plantsImage != null) {
            // A 390px-tall plants sheet gives 30px rows, so "Potato" is cut from y = 30 and "Sugar
            // Cane" from y = 360.
            g.drawRegion(plantsImage, 0, plantsImage.getHeight() / 13, 
              plantsImage.getWidth(), plantsImage.getHeight() / 13, 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Strawberry")) {
          if (plantsImage == null)
            plantsImage = loadImage("/chinaimage/plants.png");

          if (plantsImage != null) {
            g.drawRegion(plantsImage, 0, (plantsImage.getHeight() / 13) * 2, 
              plantsImage.getWidth(), plantsImage.getHeight() / 13, 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Carrot")) {
          if (plantsImage == null)
            plantsImage = loadImage("/chinaimage/plants.png");

          if (plantsImage != null) {
            g.drawRegion(plantsImage, 0, (plantsImage.getHeight() / 13) * 3, 
              plantsImage.getWidth(), plantsImage.getHeight() / 13, 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Onion")) {
          if (plantsImage == null)
            plantsImage = loadImage("/chinaimage/plants.png");

          if (plantsImage != null) {
            g.drawRegion(plantsImage, 0, (plantsImage.getHeight() / 13) * 4, 
              plantsImage.getWidth(), plantsImage.getHeight() / 13, 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Corn")) {
          if (plantsImage == null)
            plantsImage = loadImage("/chinaimage/plants.png");

          if (plantsImage != null) {
            g.drawRegion(plantsImage, 0, (plantsImage.getHeight() / 13) * 5, 
              plantsImage.getWidth(), plantsImage.getHeight() / 13, 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Wheat")) {
          if (plantsImage == null)
            plantsImage = loadImage("/chinaimage/plants.png");

          if (plantsImage != null) {
            g.drawRegion(plantsImage, 0, (plantsImage.getHeight() / 13) * 6, 
              plantsImage.getWidth(), plantsImage.getHeight() / 13, 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Yellow Pepper")) {
          if (plantsImage == null)
            plantsImage = loadImage("/chinaimage/plants.png");

          if (plantsImage != null) {
           g.drawRegion(plantsImage, 0, (plantsImage.getHeight() / 13) * 7, 
              plantsImage.getWidth(), plantsImage.getHeight() / 13, 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Sunflower")) {
          if (plantsImage == null)
            plantsImage = loadImage("/chinaimage/plants.png");

          if (plantsImage != null) {
            g.drawRegion(plantsImage, 0, (plantsImage.getHeight() / 13) * 8, 
              plantsImage.getWidth(), plantsImage.getHeight() / 13, 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Pumpkin")) {
          if (plantsImage == null)
            plantsImage = loadImage("/chinaimage/plants.png");

          if (plantsImage != null) {
             g.drawRegion(plantsImage, 0, (plantsImage.getHeight() / 13) * 9, 
              plantsImage.getWidth(), plantsImage.getHeight() / 13, 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Cotton")) {
          if (plantsImage == null)
            plantsImage = loadImage("/chinaimage/plants.png");

          if (plantsImage != null) {
            g.drawRegion(plantsImage, 0, (plantsImage.getHeight() / 13) * 10, 
              plantsImage.getWidth(), plantsImage.getHeight() / 13, 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Watermelon")) {
          if (plantsImage == null)
            plantsImage = loadImage("/chinaimage/plants.png");

          if (plantsImage != null) {
            g.drawRegion(plantsImage, 0, (plantsImage.getHeight() / 13) * 11, 
              plantsImage.getWidth(), plantsImage.getHeight() / 13, 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Sugar Cane")) {
          if (plantsImage == null)
            plantsImage = loadImage("/chinaimage/plants.png");

          if (plantsImage != null) {
             g.drawRegion(plantsImage, 0, (plantsImage.getHeight() / 13) * 12, 
              plantsImage.getWidth(), plantsImage.getHeight() / 13, 0, x, y, 16 | anchor);
          }
        }
        break;
      // State 12 matches state 27 for "Continue" and the MISSION label. Any other key draws the
      // mission's opening dialogue, chosen by GameData.missionStartTextId, without rewinding the
      // scroll.
      case 12:
    if (text.equals("Continue")) {
          if (menu01Image == null)
            menu01Image = loadImage("/chinaimage/menu01.png");

          if (menu01Image != null)
            g.drawRegion(menu01Image, 0, menu01Image.getHeight() >> 4, 
              menu01Image.getWidth(), menu01Image.getHeight() >> 4, 0, x, y + 5, 16 | anchor);
        }
        else if (text.equals(new StringBuffer().append("MISSION ").append(FarmGameCanvas.missionIndex + 1).toString()))
        {
          if (menu03Image == null)
            menu03Image = loadImage("/chinaimage/menu03.png");

          if (menu03Image != null) {
            g.drawRegion(menu03Image, 0, 0, menu03Image.getWidth(), 
              menu03Image.getHeight() / 9, 0, x - 5, y, 16 | anchor);
          }
          drawLabel(g, x + (menu03Image.getWidth() >> 1) + 12, y, anchor, bgImage, 
            new StringBuffer().append(FarmGameCanvas.missionIndex + 1).toString());
        }
        else
        {currentText = getDialogueText(GameData.missionStartTextId);
       
          // The window top comes from scrollBase as left by the last reset, so resetScroll or a
          // reset key must run before this state to place it.
          g.setClip(0, scrollBase, FarmGameCanvas.instance.getWidth(), lineHeight * visibleLines);
          g.setColor(0);
          if (currentText != null)
          {
            // Anchor 16 | 0x1 is TOP | HCENTER, so this text is centred on the caller's x, not on
            // the canvas middle used in states 21 and 26.
            drawWrappedText(g, currentText, 
              FarmGameCanvas.instance.getWidth() - 40, x, scrollY, lineHeight, 16 | 0x1);
           
            g.setClip(0, 0, FarmGameCanvas.instance.getWidth(), FarmGameCanvas.instance.getHeight());
          }
        }break;
      // State 14 has the largest key set: the two LR rows, the two menu05 rows, the three buy
      // rows, all 13 crop rows and the three building rows. Anything else goes to drawLabel.
      case 14:
    if (text.equals("Back")) {
          if (lrImage == null)
            lrImage = loadImage("/chinaimage/LR.png");

          if (lrImage != null)
            g.drawRegion(lrImage, 0, lrImage.getHeight() >> 1, 
              lrImage.getWidth(), lrImage.getHeight() >> 1, 0, x, y, 16 | anchor);
        }
        else if (text.equals("No Money"))
        {
          // The no_money.png image is drawn whole at x, y, unlike the "No Money" key in the
          // default branch, which prints fixed text.
          if (noMoneyImage == null)
            noMoneyImage = loadImage("/chinaimage/no_money.png");

          if (noMoneyImage != null)
            g.drawImage(noMoneyImage, x, y, 16 | anchor);
        }
        else if (text.equals("Ok"))
        {
          if (lrImage == null)
            lrImage = loadImage("/chinaimage/LR.png");

          if (lrImage != null)
            g.drawRegion(lrImage, 0, 0, lrImage.getWidth(), 
              lrImage.getHeight() >> 1, 0, x, y, 16 | anchor);
        }
        else if (text.equals("Plants"))
        {
          if (menu05Image == null)
            menu05Image = loadImage("/chinaimage/menu05.png");

          if (menu05Image != null) {
            g.drawRegion(menu05Image, 0, 0, menu05Image.getWidth(), 
              menu05Image.getHeight() >> 1, 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Buy:"))
        {
          // "Buy:", "Sell:" and "XP:" share one three-row sheet. Rows are height / 3 tall, so a
          // 90px sheet gives 30px rows.
          if (buyImage == null)
            buyImage = loadImage("/chinaimage/buy.png");

          if (buyImage != null) {
            g.drawRegion(buyImage, 0, 0, buyImage.getWidth(), 
              buyImage.getHeight() / 3, 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Sell:"))
        {
          if (buyImage == null)
            buyImage = loadImage("/chinaimage/buy.png");

          if (buyImage != null) {
           g.drawRegion(buyImage, 0, buyImage.getHeight() / 3, 
             buyImage.getWidth(), buyImage.getHeight() / 3, 0, x, y, 16 | anchor);
           }
        }
        else if (text.equals("XP:"))
        {
          if (buyImage == null)
            buyImage = loadImage("/chinaimage/buy.png");

          if (buyImage != null) {
           g.drawRegion(buyImage, 0, (buyImage.getHeight() / 3) * 2, 
              buyImage.getWidth(), buyImage.getHeight() / 3, 0, x, y, 16 | anchor);
           }
        }
        else if (text.equals("No Money"))
        {
          if (noMoneyImage == null) {
           noMoneyImage = loadImage("/chinaimage/no_money.png");
        }
          if (noMoneyImage != null) {
           g.drawImage(noMoneyImage, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Tomato"))
        {
          // "Tomato" is row 0, at source y 0. Only this state has a branch for it.
          if (plantsImage == null)
            plantsImage = loadImage("/chinaimage/plants.png");

          if (plantsImage != null) {
            g.drawRegion(plantsImage, 0, 0, plantsImage.getWidth(), 
              plantsImage.getHeight() / 13, 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Potato"))
        {
          if (plantsImage == null)
            plantsImage = loadImage("/chinaimage/plants.png");

          if (plantsImage != null) {
            g.drawRegion(plantsImage, 0, plantsImage.getHeight() / 13, 
              plantsImage.getWidth(), plantsImage.getHeight() / 13, 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Strawberry")) {
          if (plantsImage == null)
            plantsImage = loadImage("/chinaimage/plants.png");

          if (plantsImage != null) {
          g.drawRegion(plantsImage, 0, (plantsImage.getHeight() / 13) * 2,
             plantsImage.getWidth(), plantsImage.getHeight() / 13, 0, x, y, 16 | anchor);
          }
        }
       else if (text.equals("Carrot"))
        {
          if (plantsImage == null)
            plantsImage = loadImage("/chinaimage/plants.png");

          if (plantsImage != null) {
            g.drawRegion(plantsImage, 0, (plantsImage.getHeight() / 13) * 3,
              plantsImage.getWidth(), plantsImage.getHeight() / 13, 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Onion"))
        {
          if (plantsImage == null)
            plantsImage = loadImage("/chinaimage/plants.png");

          if (plantsImage != null) {
            g.drawRegion(plantsImage, 0, (plantsImage.getHeight() / 13) * 4,
              plantsImage.getWidth(), plantsImage.getHeight() / 13, 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Corn"))
        {
          if (plantsImage == null)
            plantsImage = loadImage("/chinaimage/plants.png");

          if (plantsImage != null) {
           g.drawRegion(plantsImage, 0, (plantsImage.getHeight() / 13) * 5,
             plantsImage.getWidth(), plantsImage.getHeight() / 13, 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Wheat"))
        {
          if (plantsImage == null)
            plantsImage = loadImage("/chinaimage/plants.png");

          if (plantsImage != null) {
           g.drawRegion(plantsImage, 0, (plantsImage.getHeight() / 13) * 6,
              plantsImage.getWidth(), plantsImage.getHeight() / 13, 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Yellow Pepper"))
        {
          if (plantsImage == null)
            plantsImage = loadImage("/chinaimage/plants.png");

          if (plantsImage != null) {
            g.drawRegion(plantsImage, 0, (plantsImage.getHeight() / 13) * 7,
              plantsImage.getWidth(), plantsImage.getHeight() / 13, 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Sunflower"))
        {
          if (plantsImage == null)
            plantsImage = loadImage("/chinaimage/plants.png");

          if (plantsImage != null) {
           g.drawRegion(plantsImage, 0, (plantsImage.getHeight() / 13) * 8,
             plantsImage.getWidth(), plantsImage.getHeight() / 13, 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Pumpkin"))
        {
          if (plantsImage == null)
            plantsImage = loadImage("/chinaimage/plants.png");

          if (plantsImage != null) {
            g.drawRegion(plantsImage, 0, (plantsImage.getHeight() / 13) * 9,
             plantsImage.getWidth(), plantsImage.getHeight() / 13, 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Cotton"))
        {
          if (plantsImage == null)
            plantsImage = loadImage("/chinaimage/plants.png");

          if (plantsImage != null) {
            g.drawRegion(plantsImage, 0, (plantsImage.getHeight() / 13) * 10,
              plantsImage.getWidth(), plantsImage.getHeight() / 13, 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Watermelon"))
        {
          if (plantsImage == null)
            plantsImage = loadImage("/chinaimage/plants.png");

          if (plantsImage != null) {
           g.drawRegion(plantsImage, 0, (plantsImage.getHeight() / 13) * 11,
             plantsImage.getWidth(), plantsImage.getHeight() / 13, 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("Sugar Cane"))
        {
          if (plantsImage == null)
            plantsImage = loadImage("/chinaimage/plants.png");

          if (plantsImage != null) {
            g.drawRegion(plantsImage, 0, (plantsImage.getHeight() / 13) * 12,
             plantsImage.getWidth(), plantsImage.getHeight() / 13, 0, x, y, 16 | anchor);
          }
        } else if (text.equals("Buildings"))
        {
          if (menu05Image == null)
            menu05Image = loadImage("/chinaimage/menu05.png");

          if (menu05Image != null) {
            g.drawRegion(menu05Image, 0, menu05Image.getHeight() >> 1,
              menu05Image.getWidth(), menu05Image.getHeight() >> 1, 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("BUILD TOMATO")) {
          // The building keys use the three-row buildings sheet, from row 0 for BUILD TOMATO to
          // row 2 for DESTILATOR.
          if (buildingsImage == null)
            buildingsImage = loadImage("/chinaimage/buildings.png");

          if (buildingsImage != null) {
           g.drawRegion(buildingsImage, 0, 0, buildingsImage.getWidth(), 
             buildingsImage.getHeight() / 3, 0, x, y, 16 | anchor);
         }
        }
        else if (text.equals("BAKERY"))
        {
          if (buildingsImage == null)
            buildingsImage = loadImage("/chinaimage/buildings.png");

          if (buildingsImage != null) {
             g.drawRegion(buildingsImage, 0, buildingsImage.getHeight() / 3,
              buildingsImage.getWidth(), buildingsImage.getHeight() / 3, 0, x, y, 16 | anchor);
          }
        }
        else if (text.equals("DESTILATOR"))
        {
          if (buildingsImage == null)
            buildingsImage = loadImage("/chinaimage/buildings.png");

          if (buildingsImage != null) {
             g.drawRegion(buildingsImage, 0, buildingsImage.getHeight() / 3 * 2,
              buildingsImage.getWidth(), buildingsImage.getHeight() / 3, 0, x, y, 16 | anchor);
          }
        }
        else
        {
          drawLabel(g, x, y, anchor, bgImage, text);
        }
        break;
      // State 15: forbidden.png, then menu04 rows 4 (WORKING), 3 (UPGRADE) and 2 (SELL), each 5px
      // below y; other keys go to drawLabel.
      case 15:
        if (text.equals("Forbidden")) {
          if (forbiddenImage == null)
            forbiddenImage = loadImage("/chinaimage/forbidden.png");

          if (forbiddenImage != null)
            g.drawImage(forbiddenImage, x, y, 16 | anchor);
        }
        else if (text.equals("WORKING"))
        {
          if (menu04Image == null)
            menu04Image = loadImage("/chinaimage/menu04.png");
 
          if (menu04Image != null) {
            g.drawRegion(menu04Image, 0, (menu04Image.getHeight() / 5) * 4,
              menu04Image.getWidth(), menu04Image.getHeight() / 5, 0, x, y + 5, 16 | anchor);
          }
        }
        else if (text.equals("UPGRADE"))
        {
          if (menu04Image == null)
            menu04Image = loadImage("/chinaimage/menu04.png");

          if (menu04Image != null) {
            g.drawRegion(menu04Image, 0, (menu04Image.getHeight() / 5) * 3,
              menu04Image.getWidth(), menu04Image.getHeight() / 5, 0, x, y + 5, 16 | anchor);
          }
        }
        else if (text.equals("SELL"))
        {
          if (menu04Image == null) {
            menu04Image = loadImage("/chinaimage/menu04.png");
          }
          if (menu04Image != null) {
            g.drawRegion(menu04Image, 0, (menu04Image.getHeight() / 5) * 2,
              menu04Image.getWidth(), menu04Image.getHeight() / 5, 0, x, y + 5, 16 | anchor);
          }
        } else
        {
          drawLabel(g, x, y, anchor, bgImage, text);
        }

        break;
    
    }
  }

  /**
   * Prints text from a one-row strip of 30 equal glyph cells. Each character is placed at x +
   * index * cell width, so a character without a cell is skipped but still takes up a cell's
   * width.
   */
  private static void drawGlyphText(Graphics g, Image fontImage, String text, int x, int y, int anchor)
  {
    // The clip is forced to a fixed 240x320 area, which replaces any text window clip set earlier
    // in the same paint.
    g.setClip(0, 0, 240, 320);
    for (int index = 0; index < text.length(); index++) {
      // Cells are fontImage.getWidth() / 30 wide; a 300px strip gives 10px cells. The digits 0 to
      // 9 are in cells 0 to 9, : ; < = > ? in cells 10 to 15, " # $ % & ` in cells 16 to 21, and (
      // ) * + , - . / in cells 22 to 29.
      int glyphWidth = fontImage.getWidth() / 30;
      // Letters and spaces match no case, so they leave a blank cell-wide gap.
      switch (text.charAt(index)) {
      case '0':
         // For example, "12" with 10px cells draws cell 1 at x and cell 2 at x + 10.
         g.drawRegion(fontImage, 0, 0, glyphWidth, fontImage.getHeight(), 0, x + index * (fontImage.getWidth() / 30), y, anchor);
          break;
      case '1':
          g.drawRegion(fontImage, glyphWidth, 0, glyphWidth, fontImage.getHeight(), 0, x + index * (fontImage.getWidth() / 30), y, anchor);
          break;
      case '2':
         g.drawRegion(fontImage, glyphWidth * 2, 0, glyphWidth, fontImage.getHeight(), 0, x + index * (fontImage.getWidth() / 30), y, anchor);
          break;
      case '3':
          g.drawRegion(fontImage, glyphWidth * 3, 0, glyphWidth, fontImage.getHeight(), 0, x + index * (fontImage.getWidth() / 30), y, anchor);
          break;
      case '4':
          g.drawRegion(fontImage, glyphWidth * 4, 0, glyphWidth, fontImage.getHeight(), 0, x + index * (fontImage.getWidth() / 30), y, anchor);
          break;
      case '5':
          g.drawRegion(fontImage, glyphWidth * 5, 0, glyphWidth, fontImage.getHeight(), 0, x + index * (fontImage.getWidth() / 30), y, anchor);
          break;
      case '6':
          g.drawRegion(fontImage, glyphWidth * 6, 0, glyphWidth, fontImage.getHeight(), 0, x + index * (fontImage.getWidth() / 30), y, anchor);
          break;
      case '7':
          g.drawRegion(fontImage, glyphWidth * 7, 0, glyphWidth, fontImage.getHeight(), 0, x + index * (fontImage.getWidth() / 30), y, anchor);
          break;
      case '8':
          g.drawRegion(fontImage, glyphWidth * 8, 0, glyphWidth, fontImage.getHeight(), 0, x + index * (fontImage.getWidth() / 30), y, anchor);
          break;
      case '9':
          g.drawRegion(fontImage, glyphWidth * 9, 0, glyphWidth, fontImage.getHeight(), 0, x + index * (fontImage.getWidth() / 30), y, anchor);
          break;
      case ':':
         g.drawRegion(fontImage, glyphWidth * 10, 0, glyphWidth, fontImage.getHeight(), 0, x + index * (fontImage.getWidth() / 30), y, anchor);
          break;
      case ';':
          g.drawRegion(fontImage, glyphWidth * 11, 0, glyphWidth, fontImage.getHeight(), 0, x + index * (fontImage.getWidth() / 30), y, anchor);
          break;
      case '<':
          g.drawRegion(fontImage, glyphWidth * 12, 0, glyphWidth, fontImage.getHeight(), 0, x + index * (fontImage.getWidth() / 30), y, anchor);
          break;
      case '=':
          g.drawRegion(fontImage, glyphWidth * 13, 0, glyphWidth, fontImage.getHeight(), 0, x + index * (fontImage.getWidth() / 30), y, anchor);
          break;
      case '>':
          g.drawRegion(fontImage, glyphWidth * 14, 0, glyphWidth, fontImage.getHeight(), 0, x + index * (fontImage.getWidth() / 30), y, anchor);
          break;
      case '?':
          g.drawRegion(fontImage, glyphWidth * 15, 0, glyphWidth, fontImage.getHeight(), 0, x + index * (fontImage.getWidth() / 30), y, anchor);
          break;
      case '"':
          g.drawRegion(fontImage, glyphWidth * 16, 0, glyphWidth, fontImage.getHeight(), 0, x + index * (fontImage.getWidth() / 30), y, anchor);
          break;
      case '#':
          g.drawRegion(fontImage, glyphWidth * 17, 0, glyphWidth, fontImage.getHeight(), 0, x + index * (fontImage.getWidth() / 30), y, anchor);
          break;
      case '$':
          g.drawRegion(fontImage, glyphWidth * 18, 0, glyphWidth, fontImage.getHeight(), 0, x + index * (fontImage.getWidth() / 30), y, anchor);
          break;
      case '%':
          g.drawRegion(fontImage, glyphWidth * 19, 0, glyphWidth, fontImage.getHeight(), 0, x + index * (fontImage.getWidth() / 30), y, anchor);
          break;
      case '&':
          g.drawRegion(fontImage, glyphWidth * 20, 0, glyphWidth, fontImage.getHeight(), 0, x + index * (fontImage.getWidth() / 30), y, anchor);
          break;
      case '`':
         g.drawRegion(fontImage, glyphWidth * 21, 0, glyphWidth, fontImage.getHeight(), 0, x + index * (fontImage.getWidth() / 30), y, anchor);
          break;
      case '(':
         g.drawRegion(fontImage, glyphWidth * 22, 0, glyphWidth, fontImage.getHeight(), 0, x + index * (fontImage.getWidth() / 30), y, anchor);
          break;
      case ')':
          g.drawRegion(fontImage, glyphWidth * 23, 0, glyphWidth, fontImage.getHeight(), 0, x + index * (fontImage.getWidth() / 30), y, anchor);
          break;
      case '*':
         g.drawRegion(fontImage, glyphWidth * 24, 0, glyphWidth, fontImage.getHeight(), 0, x + index * (fontImage.getWidth() / 30), y, anchor);
          break;
      case '+':
         g.drawRegion(fontImage, glyphWidth * 25, 0, glyphWidth, fontImage.getHeight(), 0, x + index * (fontImage.getWidth() / 30), y, anchor);
          break;
      case ',':
          g.drawRegion(fontImage, glyphWidth * 26, 0, glyphWidth, fontImage.getHeight(), 0, x + index * (fontImage.getWidth() / 30), y, anchor);
          break;
      case '-':
          g.drawRegion(fontImage, glyphWidth * 27, 0, glyphWidth, fontImage.getHeight(), 0, x + index * (fontImage.getWidth() / 30), y, anchor);
          break;
      case '.':
          g.drawRegion(fontImage, glyphWidth * 28, 0, glyphWidth, fontImage.getHeight(), 0, x + index * (fontImage.getWidth() / 30), y, anchor);
          break;
      case '/':
         g.drawRegion(fontImage, glyphWidth * 29, 0, glyphWidth, fontImage.getHeight(), 0, x + index * (fontImage.getWidth() / 30), y, anchor);
          break;
       
      }
    }
  }

  /**
   * bgImage doubles as the glyph strip the label is drawn from. It is compared by reference: the
   * white letters font draws 2px lower, the yellow font 10px to the left, and any other image
   * draws at x, y.
   */
  private static void drawLabel(Graphics g, int x, int y, int anchor, Image bgImage, String text)
  {
    // The caller's anchor gets Graphics.TOP ORed in again; setting the same bit twice changes
    // nothing.
    if (bgImage == GameData.whiteLettersFont) {
      drawGlyphText(g, bgImage, text, x, y + 2, 16 | anchor);
    }
    else if (bgImage == GameData.yellowFont)
    {
      drawGlyphText(g, bgImage, text, x - 10, y, 16 | anchor);
      } else
      drawGlyphText(g, bgImage, text, x, y, 16 | anchor);
  }

   /**
    * Draws text line by line, breaking at '\n' or before the first character that would push the
    * line past maxWidth. Widths are measured with the font currently set on g. Each line is
    * lineStep below the one before, and the y of every line after the first raises contentHeight
    * when it is larger.
    */
   private static void drawWrappedText(Graphics g, String text, int maxWidth, int x, int y, int lineStep, int anchor)
  {
    // Each pass measures the remaining text from its start. The loop ends only through the
    // cutIndex == 0 branch, which draws whatever is left.
    while (true) {
     Font font = g.getFont();

      int currentY = y;

      int width = 0;
      String remaining = text;

      int cutIndex = 0;

      // cutIndex stays 0 when the rest fits within maxWidth with no newline. It becomes i + 1
      // after a newline, so the newline is consumed, or i at an overflow, so character i starts
      // the next line.
      for (int i = 0; i < remaining.length(); i++) {
        char c = remaining.charAt(i);
        if (c == '\n') {
          cutIndex = i + 1;
          break;
        }

        width += font.charWidth(c);
        // Example: maxWidth 200 and 12px characters. Sixteen characters sum to 192 and the 17th
        // makes 204, so cutIndex is 16 and characters 0 to 15 form the line.
        if (width > maxWidth) {
          cutIndex = i;
          break;
        }
      }

      // This branch is also reached when the very first remaining character is wider than
      // maxWidth, or when the rest is empty. The remaining text is then drawn in one piece at the
      // current y.
      if (cutIndex == 0) {
       g.drawString( text, x, y, anchor);
        break;
      }

      String part;
      // When the cut follows a newline, the newline itself is left out of the drawn line.
      if (text.charAt(cutIndex - 1) == '\n')
        part = text.substring(0, cutIndex - 1);
      else {
        part = text.substring(0, cutIndex);
      }
      g.drawString(part, x, y, anchor);
      // The drawn part is removed, and the loop repeats on the rest one lineStep lower.
      text = text.substring(cutIndex, text.length());
      currentY += lineStep;

      y = currentY;
      // contentHeight keeps the largest line y seen. With scrollY 100, lineHeight 25 and eight
      // lines, it ends at 275, the y of the last line.
      if (currentY > contentHeight)
        contentHeight = currentY;
    }
  }

  /**
   * Moves the text one lineHeight per press. Up (game action 1, Canvas.UP, or key code 50, '2')
   * moves scrollY back toward scrollBase. Down (game action 6, Canvas.DOWN, or key code 56, '8')
   * lowers it.
   */
  public static void scrollBy(int keyCode, int gameAction)
  {
    if ((gameAction == 1) || (keyCode == 50)) {
      // Up stops once scrollY reaches scrollBase, so the first line never moves below the window
      // top.
      if (scrollY < scrollBase)
        scrollY += lineHeight;
    }
    else if (((gameAction == 6) || (keyCode == 56)) && (scrollY - scrollBase > -contentHeight + scrollBase + (lineHeight << 2)))
    {
      // The down test reduces to scrollY > 2 * scrollBase - contentHeight + 4 * lineHeight. With
      // scrollBase 100 and eight lines (contentHeight 275), it allows scrollY to go 100, 75, 50
      // and stops at 25. There the last line sits at 200, the fifth row of the 125px window.
      scrollY -= lineHeight;
    }
  }

  /**
   * Uses the same limit as the down step in scrollBy, and is also false while contentHeight is 0,
   * so text that has not wrapped reports no room to scroll.
   */
  public static boolean canScrollDown()
  {
    if (((scrollY - scrollBase > -contentHeight + scrollBase + (lineHeight << 2) ? 1 : 0) & (contentHeight != 0 ? 1 : 0)) != 0) {
      return true;
    }

    return false;
  }

  /**
   * True while the text has been scrolled down from scrollBase and has wrapped at least once since
   * the last reset.
   */
  public static boolean canScrollUp()
  {
    if (((scrollY < scrollBase ? 1 : 0) & (contentHeight != 0 ? 1 : 0)) != 0) {
      return true;
    }

    return false;
  }

  /**
   * Maps dialogue ids 34 to 54 to fixed strings through a chain of equality tests.
   */
  private static String getDialogueText(int dialogueID)
  {
    // The shared currentText field is cleared first, so an unknown id leaves it null as well as
    // returning null. Callers skip drawing in that case.
    currentText = null;

    if (dialogueID == 34) {
      currentText = "麦克尼尔：我奶奶想要一些番茄汁。您能够及时帮到她吗？";
    }
    else if (dialogueID == 35) {
      currentText = "麦克尼尔：我奶奶将会非常开心！谢谢您！我相信你也可以得到一些果汁！";
    }
    else if (dialogueID == 36) {
      currentText = "麦克尼尔：我想参加“健康快乐小镇”的竞赛活动。您能够给我提供一些材料吗？";
    }
    else if (dialogueID == 37) {
      currentText = "麦克尼尔：噢，好酷！有了你的新鲜蔬菜，我坚信我一定能够赢得比赛！";
    }
    else if (dialogueID == 38) {
      currentText = "快乐小镇面包店：草莓派……我想要做一个草莓派，但是我一点草莓都没有啊……";
    }
    else if (dialogueID == 39) {
      currentText = "快乐小镇面包店：你见过如此色彩缤纷的草莓派吗？非常感谢您，来吃一块吧！";
    }
    else if (dialogueID == 40) {
      currentText = "温夫人：喔，不！我的时间快到了，但我们的雪人还没有胡萝卜呢！请帮帮我们吧！";
    }
    else if (dialogueID == 41) {
      currentText = "温夫人：谢谢您！现在我们有足够多的胡萝卜啦！";
    }
    else if (dialogueID == 42) {
      currentText = "奶奶：亲爱的孩子，你介意帮一个老妇买点杂货吗？";
    }
    else if (dialogueID == 43) {
      currentText = "奶奶：正如开心小镇上人人所说的那样，你真是个善良又大方的好人！";
    }
    else if (dialogueID == 44) {
      currentText = "漂亮的爱丽丝：我听说你的农场和产品是最好的。这里有个机会来证明你的实力！";
    }
    else if (dialogueID == 45) {
      currentText = "漂亮的爱丽丝：哇！我还从未见过如此美妙的产品！我觉得我可以给你更多的工作。";
    }
    else if (dialogueID == 46) {
      currentText = "漂亮的爱丽丝：这是给你的大订单！你能处理吗？";
    }
    else if (dialogueID == 47) {
      currentText = "漂亮的爱丽丝：干得好！干得好！要知道只有为数不多的农民，才可以完成这个订单！";
    }
    else if (dialogueID == 48) {
      currentText = "漂亮的爱丽丝：我的朋友拉米雷斯先生先要开一家新店，并需要新鲜的蔬菜。你能帮我处理一下这件急事吗？";
    }
    else if (dialogueID == 49) {
      currentText = "漂亮的爱丽丝：拉米雷斯先生将会为新店的及时开张感到无比高兴的！";
    }
    else if (dialogueID == 50) {
      currentText = "拉米雷斯先生：哦，不！这些坏老鼠毁了我所有的货物。请帮帮我！";
    }
    else if (dialogueID == 51) {
      currentText = "拉米雷斯先生：非常感谢！我甚至不知道该怎么谢谢你！";
    }
    else if (dialogueID == 52) {
      currentText = "快乐小镇居民：迄今为止，您已经做得很棒了！但是，您可以攻克最后的挑战吗？";
    }
    else if (dialogueID == 53) {
      currentText = "恭喜你！你已经完成了所有的挑战！干得好！";
    }
    else if (dialogueID == 54) {
      currentText = "快乐小镇的人民，将会永远感谢您！您及时生产出了所有的东西，并且在荒地上创造出了一个美丽的农场！真是棒极了！注意：农场工作才刚刚起步！敬请期待开心农场豪华版！";
    }
    // The returned string and currentText are the same reference, so callers that also assign the
    // result to currentText see no change.
    return currentText;
  }

  /**
   * Puts the text window top at y 100 and clears contentHeight, so both canScroll methods return
   * false until the next wrapped draw.
   */
  public static void resetScroll()
  {
    // scrollY and scrollBase are set to the same value, which is the "not scrolled" position that
    // scrollBy returns to.
    scrollY = 100;
    contentHeight = 0;
    scrollBase = 100;
  }

  /**
   * Drops the cached sheets so they can be garbage-collected. The next drawScreen that needs one
   * loads it again through loadImage. xpImage is not in this list and keeps its sheet.
   */
  public static void clearImages()
  {
    noMoneyImage = null;
    levelImage = null;
    purchaseImage = null;
    returnMenuImage = null;
    yesNoImage = null;
    soundImage = null;
    menu01Image = null;
    menu02Image = null;
    lrImage = null;
    welcomeImage = null;
    okImage = null;
    menu03Image = null;
    menu04Image = null;
    plantsImage = null;
    buyImage = null;
    menu05Image = null;
    buildingsImage = null;
    forbiddenImage = null;
    againImage = null;
    timeoutImage = null;
  }
}
