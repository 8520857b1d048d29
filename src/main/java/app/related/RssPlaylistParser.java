/*
 * SAX handler that turns each item element into a PlaylistItem in items. It copies the text of
 * child elements, and the file or url attributes of source, track, content and thumbnail elements,
 * onto a builder. startElement opens a builder and a caption list per item. endElement stores the
 * accumulated text and, at the item's end, attaches the captions and adds the built item. Elements
 * before the first item are skipped.
 */
package app.related;

import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** Parses RSS items into playlist items. */
public final class RssPlaylistParser extends DefaultHandler {
  public String text = "";
  public ArrayList items = null;
  public PlaylistItem.b_2 currentItem;
  public ArrayList currentTracks = null;

  /**
   * True from each start tag until the next end tag, so only text inside an element is collected.
   */
  public boolean readingText = false;

  @Override
  public void characters(char[] ch, int start, int length) throws SAXException {
    if (readingText) {
      // SAX may split one text node over several calls, hence the appending.
      text += new String(ch, start, length);
    }
  }

  @Override
  public void endElement(String uri, String localName, String qName) throws SAXException {
    readingText = false;

    if (currentItem == null) {
      return;
    }

    if (localName.equalsIgnoreCase("title")) {
      currentItem.a = text;
    } else if (localName.equalsIgnoreCase("description")) {
      currentItem.b = text;
    } else if (localName.equalsIgnoreCase("image")) {
      currentItem.d = text;
    } else if (localName.equalsIgnoreCase("guid")) {
      currentItem.e = text;
    } else if (localName.equalsIgnoreCase("item")) {
      if (currentTracks != null) {
        currentItem.i = currentTracks;
      }

      items.add(new PlaylistItem(currentItem));
    }
  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes)
      throws SAXException {
    readingText = true;
    text = "";

    // Created on the first element, so any document with an element yields a list, which stays
    // empty when the document has no item.
    if (items == null) {
      items = new ArrayList();
    }

    if (currentItem == null && !qName.equalsIgnoreCase("item")) {
      return;
    }

    if (qName.equalsIgnoreCase("item")) {
      currentItem = new PlaylistItem.b_2();
      currentTracks = new ArrayList();
    } else if (localName.equalsIgnoreCase("source")) {
      currentItem.c = attributes.getValue("file");
    } else if (localName.equalsIgnoreCase("track")) {
      Caption.b_2 builder = new Caption.b_2();
      builder.a = attributes.getValue("file");
      Caption caption = new Caption(builder);
      if (currentTracks != null) {
        currentTracks.add(caption);
      }
    } else if (localName.equalsIgnoreCase("content")) {
      currentItem.c = attributes.getValue("url");
    } else if (localName.equalsIgnoreCase("thumbnail")) {
      currentItem.d = attributes.getValue("url");
    }
  }
}
