/*
 * SAX handler that turns an RSS-style playlist document into PlaylistItems. startElement resets
 * the text buffer and turns on text capture. characters appends to the buffer, and endElement
 * copies it into the open item's builder. Opening an item starts a fresh builder and caption list.
 * Closing it builds the item, with those captions, into playlistItems. Attribute-bearing elements
 * (source, content, thumbnail, track) are read when they open rather than when they close.
 */
package related;

import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class PlaylistXmlParser extends DefaultHandler {
  public PlaylistItem.Builder currentItemBuilder;
  public List<PlaylistItem> playlistItems = null;
  public List<Caption> captions = null;
  /**
   * Text of the element being read, rebuilt from empty at each startElement.
   */
  public String text = "";
  public boolean readingText = false;

  @Override
  public final void characters(char[] ch, int start, int length) throws SAXException {
    if (readingText) {
      // SAX may deliver one element's text in several chunks, so they are concatenated rather than
      // replaced.
      text += new String(ch, start, length);
    }
  }

  @Override
  public final void endElement(String uri, String localName, String qName) throws SAXException {
    // Capture stops at every closing tag, so whitespace between a closing tag and the next opening
    // tag is not added to any value.
    readingText = false;
    // Elements outside an item, such as a channel-level title, are ignored here.
    if (currentItemBuilder == null) return;

    if (localName.equalsIgnoreCase("title")) {
      currentItemBuilder.title(text);
    } else if (localName.equalsIgnoreCase("description")) {
      currentItemBuilder.description(text);
    } else if (localName.equalsIgnoreCase("image")) {
      currentItemBuilder.image(text);
    } else if (localName.equalsIgnoreCase("guid")) {
      currentItemBuilder.mediaId(text);
    } else if (localName.equalsIgnoreCase("item")) {
      if (captions != null) {
        currentItemBuilder.tracks(captions);
      }
      // playlistItems is never null here, because startElement creates it on the first element of
      // the document.
      playlistItems.add(currentItemBuilder.build());
    }
  }

  @Override
  public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
    readingText = true;
    text = "";

    if (playlistItems == null) {
      playlistItems = new ArrayList<>();
    }

    if (qName.equalsIgnoreCase("item")) {
      currentItemBuilder = new PlaylistItem.Builder();
      // Each item gets its own caption list, so track elements attach only to the item that
      // contains them.
      captions = new ArrayList<>();
      return;
    }

    if (localName.equalsIgnoreCase("source")) {
      currentItemBuilder.file(attributes.getValue("file"));
      return;
    }

    if (localName.equalsIgnoreCase("track")) {
      Caption caption = new Caption.Builder().file(attributes.getValue("file")).build();
      if (captions != null) {
        captions.add(caption);
      }
      return;
    }

    if (localName.equalsIgnoreCase("content")) {
      // Both content and source set the file, so whichever comes later in the item wins.
      currentItemBuilder.file(attributes.getValue("url"));
      return;
    }

    if (localName.equalsIgnoreCase("thumbnail")) {
      // This and the image element's closing text both set the image; the one processed last wins.
      currentItemBuilder.image(attributes.getValue("url"));
    }
  }
}
