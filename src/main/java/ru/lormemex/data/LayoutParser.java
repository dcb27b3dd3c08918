/*
 * Turns a UTF-8 XML layout document into view objects. parse resets the shared static settings and
 * hands each top-level start tag to parseElement. parseElement reads one element's attributes,
 * builds the matching page, block, item, cell, handler or message object, and recurses into child
 * elements. Each recursive call receives the vectors that the current container collects into
 * (elements, handlers, layouts), so each container decides where its children land. Images named
 * by attributes are looked up in imageKeys; on a miss they are downloaded, decoded and saved into
 * imageStore, with a "path|id" record added to keyStore. Some settings pass between elements
 * through static fields, so earlier elements in document order affect later ones, and parses must
 * not overlap.
 */
package ru.lormemex.data;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.lormemex.AppMain;
import ru.lormemex.handler.ActionItem;
import ru.lormemex.handler.BackHandler;
import ru.lormemex.handler.BackItem;
import ru.lormemex.handler.CallHandler;
import ru.lormemex.handler.LinkHandler;
import ru.lormemex.handler.MenuHandler;
import ru.lormemex.handler.MessageBackHandler;
import ru.lormemex.handler.NoneHandler;
import ru.lormemex.handler.SmsHandler;
import ru.lormemex.view.CellItem;
import ru.lormemex.view.ImageItem;
import ru.lormemex.view.PageView;
import ru.lormemex.view.PreviewItem;
import ru.lormemex.view.block.GridBlock;
import ru.lormemex.view.block.ListBlock;
import ru.lormemex.view.block.SeparatorGroup;
import ru.lormemex.view.block.TagGroup;
import ru.lormemex.view.item.ButtonItem;
import ru.lormemex.view.item.DrawMetrics;
import ru.lormemex.view.item.ExtItem;
import ru.lormemex.view.item.Styles;
import ru.lormemex.view.message.MessageScreen;
import ru.lormemex.ui.widget.ScreenPanel;

/**
 * Every member is static and parse is the only public entry point; the static fields below are the
 * only state kept between calls.
 */
public final class LayoutParser {
    // event codes returned by the reader's next-event method
    private static final int END_DOCUMENT = 1;
    private static final int START_TAG = 2;
    private static final int END_TAG = 3;

    /**
     * Set by a messages element's title_bgcolor and passed to each MessageScreen built afterwards;
     * parse resets it to null.
     */
    private static String titleBgColor;
    /**
     * Set by a messages element's body_bgcolor and passed to each later MessageScreen; parse
     * resets it to null.
     */
    private static String bodyBgColor;
    /**
     * Set by the bgcolor of the most recent body element and read by every cell. A cell therefore
     * takes the color of the body parsed before it, or null if no body has set one in this parse.
     */
    private static String bgColor;

    /**
     * Position of the latest player_handler. Each choice element uses it instead of a position
     * attribute of its own, and it is not cleared when the player_handler ends.
     */
    private static String handlerPos;
    /**
     * Set by a messages element's default_hide and handed to every MessageScreen built afterwards.
     */
    private static String defaultHide;

    /**
     * Fills views with the top-level elements and returns that same vector. The ids found in a
     * views element are appended to viewLeft and viewRight. Top-level calls pass null for handlers
     * and layouts, so handler and message elements need a view ancestor that supplies its own
     * vectors.
     */
    public static Vector parse(
            byte[] bytearray,
            RecordStore imageStore,
            RecordStore keyStore,
            Hashtable imageKeys,
            Vector viewLeft,
            Vector viewRight,
            Vector views) throws IOException
    {
        // An XmlPullParserException becomes an IOException without the original message, even when
        // parseElement rethrows it unchecked. Any other failure from parseElement, including its
        // IOException, propagates unchanged.
        try {
            XmlPullParser parser = new KXmlParser();
            // The bytes are decoded here as UTF-8 before the parser sees any characters.
            parser.setInput(new InputStreamReader(new ByteArrayInputStream(bytearray),"UTF-8"));

            // Resets the shared settings so that values from a previous document do not carry over
            // into this one.
            bodyBgColor=null;
            titleBgColor=null;
            bgColor=null;
            handlerPos=null;
            defaultHide=null;

            int type;
            // Only top-level start tags are dispatched. parseElement is expected to leave the
            // parser on that element's end tag, so scanning resumes just after it.
            while((type = parser.next())!=END_DOCUMENT)
                if(type == START_TAG)
                    parseElement(parser,views,null,null,imageStore,keyStore,imageKeys,viewLeft,viewRight);
        } catch (XmlPullParserException e) {
            throw new IOException("Errors in input");
        }
        return views;
    }

    /**
     * Called with the parser on a start tag; it dispatches on the tag name. elements receives
     * visible objects, handlers receives soft-key handlers and layouts receives message screens.
     * Containers pass fresh vectors or redirect these vectors, as view, ext and message do. The
     * caller's loop relies on each branch leaving the parser on this element's own end tag.
     */
    private static void parseElement(XmlPullParser parser,Vector elements,Vector handlers,Vector layouts,RecordStore imageStore,RecordStore keyStore,Hashtable imageKeys,Vector viewLeft,Vector viewRight)
    {
        // Every throwable, checked or not, leaves through rethrow, so the method needs no throws
        // clause. An IOException thrown below therefore reaches the caller of parse as is.
        try {
        String element = parser.getName();

        if(element.equals("views")) {
            for(int i=0,max=parser.getAttributeCount();i<max;i++) {
                String key=parser.getAttributeName(i);
                // Only the left and right attributes are read here; any other attribute of views
                // is ignored.
                if(key.equals("left") || key.equals("right")) {
                    String ids=parser.getAttributeValue(i);
                    // Each run of digits and '-' forms one number, and any other character
                    // separates runs. For example, "3,-1 7" adds 3, -1 and 7. Empty runs from
                    // repeated separators are skipped, but a run such as "1-2" or "-" makes
                    // Integer.valueOf throw NumberFormatException.
                    for(int k=0;k<ids.length();) {
                        StringBuffer str=new StringBuffer();
                        while(k<ids.length() && ((ids.charAt(k)>='0' && ids.charAt(k)<='9') || ids.charAt(k)=='-'))
                            str.append(ids.charAt(k++));
                        // Steps over the character that ended the run, or past the end of the
                        // string.
                        k++;
                        if(str.length()>0)
                            if(key.equals("left"))
                                viewLeft.addElement(Integer.valueOf(str.toString()));
                            else if(key.equals("right"))
                                viewRight.addElement(Integer.valueOf(str.toString()));
                    }
                }
            }

            // Events numbered above END_TAG, such as text and comments, are skipped. type is then
            // either the first child start tag or this element's end tag.
            int type = parser.next();
            while(type>END_TAG) type = parser.next();
            // Container loop: each child is parsed and the next significant event is read.
            // Reaching END_TAG means this element's own end tag has been hit, because each child
            // consumed its own.
            while(type != END_TAG) {
                while(type != START_TAG)
                    type=parser.next();
                parseElement(parser,elements,handlers,layouts,imageStore,keyStore,imageKeys,viewLeft,viewRight);
                type=parser.next();
                while(type>END_TAG) type = parser.next();
            }
        } else if(element.equals("view")) {
            // Defaults used when the view omits an attribute: black selection background, white
            // selection font and white background.
            String scid="";
            String id="";
            String selBgColor="000000";
            String selFontColor="FFFFFF";
            String bgc="FFFFFF";
            String selId = "";

            // cancel_str is applied to the application screen right away, during parsing, and is
            // not stored in the PageView.
            for(int i=0,max=parser.getAttributeCount();i<max;i++) {
                String key=parser.getAttributeName(i);
                if(key.equals("sel_bgcolor")) selBgColor=parser.getAttributeValue(i);
                else if(key.equals("sel_fontcolor")) selFontColor=parser.getAttributeValue(i);
                else if(key.equals("bgcolor")) bgc=parser.getAttributeValue(i);
                else if(key.equals("rpid")) scid=parser.getAttributeValue(i);
                else if(key.equals("pid")) id=parser.getAttributeValue(i);
                else if(key.equals("sel_id")) selId=parser.getAttributeValue(i);
                else if(key.equals("cancel_str")) AppMain.instance.getScreen().setCancelText(parser.getAttributeValue(i));
            }

            // A view gathers its children, handlers and message layouts in new vectors. This is
            // what allows handler and message elements to appear below it.
            Vector subElements=new Vector();
            Vector h=new Vector();
            Vector l=new Vector();

            int type=parser.next();
            while(type>END_TAG) type=parser.next();

            while(type != END_TAG) {
                while(type != START_TAG)
                    type=parser.next();
                parseElement(parser,subElements,h,l,imageStore,keyStore,imageKeys,viewLeft,viewRight);
                type=parser.next();
                while(type>END_TAG) type=parser.next();
            }

            // Appended to the caller's vector; for a top-level view, that is the vector parse
            // returns.
            elements.addElement(new PageView(id,scid,selBgColor,selFontColor,bgc,selId,subElements,h,l));
        } else if(element.equals("top") || element.equals("bottom")) {
            // top and bottom share one branch. The tag name is passed to TagGroup with a fixed
            // white color, and handlers and layouts pass through to the enclosing view.
            Vector subElements = new Vector();

            int type=parser.next();
            while(type>END_TAG) type=parser.next();
            while(type != END_TAG) {
                while(type != START_TAG)
                    type=parser.next();
                parseElement(parser,subElements,handlers,layouts,imageStore,keyStore,imageKeys,viewLeft,viewRight);
                type=parser.next();
                while(type>END_TAG) type=parser.next();
            }
            elements.addElement(new TagGroup(subElements,"FFFFFF",element));
        } else if(element.equals("body")) {
            // type has no default and is compared with equals below, so each body is expected to
            // carry a type attribute.
            String bgcolor="FFFFFF";
            String type=null;
            String fontPColor="FFFFFF";
            String fontSColor="FFFFFF";
            String fontBgColor="FFFFFF";
            int rows = 0;
            int columns = 0;
            String player = "1";
            String url = null;
            String channelId = null;
            int videoHeight = 0;
            int videoWidth = 0;
            int minQuality = 0;
            // Quality defaults are 0 to 4, starting at 2, unless attributes override them; no
            // range check is made here before they reach ScreenPanel.
            int startQuality = 2;
            int maxQuality = 4;
            String device = "3";
            int maxSize=0;
            String panelMaxHeight = "SMALLTEXT";
            Image panelLogo = null;
            String panelBgColor = "FFFFFF";
            String panelStyle = "#FFFFFF";
            String versionCode = "2";

            // bgcolor also updates the static bgColor, which cells parsed after this point use,
            // including this body's own cells. Numeric attributes go through Integer.valueOf, so a
            // non-numeric value aborts the parse with NumberFormatException.
            for(int i=0,max= parser.getAttributeCount();i<max;i++) {
                String key=parser.getAttributeName(i);

                if(key.equals("bgcolor")) bgcolor=bgColor=parser.getAttributeValue(i);
                else if(key.equals("type")) type=parser.getAttributeValue(i);
                else if(key.equals("scroll_primary_color")) fontPColor=parser.getAttributeValue(i);
                else if(key.equals("scroll_secondary_color")) fontSColor=parser.getAttributeValue(i);
                else if(key.equals("scroll_bg_color")) fontBgColor=parser.getAttributeValue(i);
                else if(key.equals("rows")) rows=Integer.valueOf(parser.getAttributeValue(i)).intValue();
                else if(key.equals("columns")) columns=Integer.valueOf(parser.getAttributeValue(i)).intValue();
                else if(key.equals("player_type")) player=parser.getAttributeValue(i);
                else if(key.equals("url")) url=parser.getAttributeValue(i);
                else if(key.equals("channel_id")) channelId=parser.getAttributeValue(i);
                else if(key.equals("video_height")) videoHeight=Integer.valueOf(parser.getAttributeValue(i)).intValue();
                else if(key.equals("video_width")) videoWidth=Integer.valueOf(parser.getAttributeValue(i)).intValue();
                else if(key.equals("start_quality")) startQuality=Integer.valueOf(parser.getAttributeValue(i)).intValue();
                else if(key.equals("min_quality")) minQuality=Integer.valueOf(parser.getAttributeValue(i)).intValue();
                else if(key.equals("max_quality")) maxQuality=Integer.valueOf(parser.getAttributeValue(i)).intValue();
                else if(key.equals("version")) device=parser.getAttributeValue(i);
                else if(key.equals("lng_id")) versionCode=parser.getAttributeValue(i);
                else if(key.equals("max_size")) maxSize=Integer.valueOf(parser.getAttributeValue(i)).intValue();
                else if(key.equals("panel_max_height")) panelMaxHeight=parser.getAttributeValue(i);
                else if(key.equals("panel_logo")) {
                    // The logo is resolved inside the attribute loop. The attribute value serves
                    // as both the cache key and the download path.
                    String imageId=parser.getAttributeValue(i);
                    Integer key2=(Integer)imageKeys.get(imageId);
                    byte[] mas = null;
                    Image logo = null;
                    // On a cache miss the image is downloaded and decoded first. If either step
                    // throws, mas becomes null and nothing is stored, so data that fails to decode
                    // never enters the cache.
                    if(key2==null) {
                        try {
                            logo=Image.createImage(mas=HttpFetcher.download(false,imageId),0,mas.length);
                        } catch(Throwable e) { mas = null; }

                        if(mas!=null) {
                            // keyStore receives a text record "path|recordId", such as
                            // "logo.png|12" for record 12. It mirrors the entry put into imageKeys
                            // below.
                            StringBuffer record = new StringBuffer(imageId);
                            int id = imageStore.addRecord(mas,0,mas.length);
                            record.append('|');
                            record.append(id);

                            // getBytes uses the platform's default character encoding.
                            byte[] buff=record.toString().getBytes();
                            keyStore.addRecord(buff,0,buff.length);

                            imageKeys.put(imageId,new Integer(id));
                        }
                    } else mas = imageStore.getRecord(key2.intValue());
                    // After a fresh download, the image already decoded is reused; on a cache hit,
                    // the stored bytes are decoded here.
                    if(mas!=null) {
                        if(logo==null) panelLogo = Image.createImage(mas, 0, mas.length);
                        else panelLogo = logo;
                    }
                } else if(key.equals("panel_bgcolor")) panelBgColor=parser.getAttributeValue(i);
                else if(key.equals("panel_style")) panelStyle=parser.getAttributeValue(i);
            }

            // A player body is expected to have no child elements; the loop below skips only text
            // before its end tag.
            if(type.equals("player")) {
                elements.addElement(new ScreenPanel(player,url,channelId,minQuality,maxQuality,startQuality,videoHeight,videoWidth,device,maxSize,panelMaxHeight,panelLogo,panelBgColor,panelStyle,bgcolor,versionCode));
                int type2=parser.next();
                while(type2>END_TAG) type2 = parser.next();
            } else {
                // List and grid bodies parse their children into their own vector, while handlers
                // and layouts go to the enclosing view's vectors.
                Vector subElements = new Vector();

                int type2=parser.next();
                while(type2>END_TAG) type2 = parser.next();
                while(type2!=END_TAG) {
                    while(type2 != START_TAG) type2=parser.next();
                    parseElement(parser,subElements,handlers,layouts,imageStore,keyStore,imageKeys,viewLeft,viewRight);
                    type2=parser.next();
                    while(type2>END_TAG) type2 = parser.next();
                }

                // A body whose type is not player, list or grid still parses its children, then
                // discards them.
                if(type.equals("list"))
                    elements.addElement(new ListBlock(subElements,bgcolor,fontPColor,fontSColor,fontBgColor));
                else if(type.equals("grid"))
                    elements.addElement(new GridBlock(bgcolor,rows,columns,subElements));
            }
        } else if(element.equals("item")) {
            String id="";
            String scid="";
            String type=null;
            String title="";
            String imageFolder="";
            Vector images=new Vector();
            String data=null;
            String fontSize="SMALLTEXT";
            String fontBgColor="FFFFFF";
            String backData=null;
            String backText=null;
            String action=null;
            String height="0";
            String width="0";
            boolean reload=false;
            Vector hs=new Vector();
            Vector clrs=new Vector();
            int textType = 0;
            String align="left";

            // Holds semicolon-separated image ids. They are resolved after the attribute loop,
            // because type and path must both be known first whatever the attribute order.
            String imgIds="";

            for(int i=0,max= parser.getAttributeCount();i<max;i++) {
                String key=parser.getAttributeName(i);
                if(key.equals("id")) id=parser.getAttributeValue(i);
                else if(key.equals("type")) type=parser.getAttributeValue(i);
                else if(key.equals("name")) title=parser.getAttributeValue(i);
                else if(key.equals("key")) scid=parser.getAttributeValue(i);
                else if(key.equals("pic")) imgIds=parser.getAttributeValue(i);
                else if(key.equals("value")) data=parser.getAttributeValue(i);
                else if(key.equals("align")) align=parser.getAttributeValue(i);
                else if(key.equals("path")) imageFolder=parser.getAttributeValue(i);
                else if(key.equals("minheight")) fontSize=parser.getAttributeValue(i);
                else if(key.equals("bgcolor")) fontBgColor=parser.getAttributeValue(i);
                else if(key.equals("number")) backData=parser.getAttributeValue(i);
                else if(key.equals("send_ok")) backText=parser.getAttributeValue(i);
                else if(key.equals("text_type")) textType=Integer.valueOf(parser.getAttributeValue(i)).intValue();
                else if(key.equals("reload")) {
                    if(parser.getAttributeValue(i).equals("true"))
                        reload=true;
                } else if(key.equals("send_fail")) action=parser.getAttributeValue(i);
                else if(key.equals("width")) width=parser.getAttributeValue(i);
                else if(key.equals("height")) {
                    // height is kept whole for PreviewItem and is also split at ';' into hs for
                    // separators. For example, "2;4" gives "2" and "4"; "2;;4" also keeps the
                    // empty middle segment, and a trailing ';' adds nothing.
                    String l=height=parser.getAttributeValue(i);
                    String pattern="";
                    for(int j=0;j<l.length();) {
                        StringBuffer str=new StringBuffer();
                        while(j<l.length() && l.charAt(j)!=';')
                            str.append(l.charAt(j++));
                        j++;
                        pattern=str.toString();
                        if(pattern.length()>=0) hs.addElement(pattern);
                    }
                } else if(key.equals("color")) {
                    // color is split the same way into clrs, whose entries pair by index with
                    // those of hs.
                    String l=parser.getAttributeValue(i);
                    String pattern="";
                    for(int j=0;j<l.length();) {
                        StringBuffer str=new StringBuffer();
                        while(j<l.length() && l.charAt(j)!=';')
                            str.append(l.charAt(j++));
                        j++;
                        pattern=str.toString();
                        if(pattern.length()>=0) clrs.addElement(pattern);
                    }
                }
            }

            // Each non-empty id between semicolons names one image. For preview items the id
            // string itself is kept; for other items the image at folder plus id is loaded through
            // the cache.
            int k=0;
            while(k<imgIds.length()) {
                StringBuffer str=new StringBuffer();
                while(k<imgIds.length() && imgIds.charAt(k)!=';')
                    str.append(imgIds.charAt(k++));
                k++;
                String imgId=str.toString();
                if(imgId.length()>0){
                    if(type.equals("preview"))
                        images.addElement(imgId);
                    else {
                        // The cache key is the folder joined with the id, the same string used for
                        // the download and written to keyStore.
                        Object key=imageKeys.get(imageFolder+imgId);
                        Image image=null;
                        byte temp[] = null;
                        if(key==null) {
                            // If the download or the decoding throws, temp is cleared and that
                            // image is left out, so images can hold fewer entries than ids were
                            // listed.
                            try {
                                temp=HttpFetcher.download(false,imageFolder+imgId);
                                image=Image.createImage(temp,0,temp.length);
                            } catch(Throwable e) { temp=null; }
                            if(temp!=null) {
                                StringBuffer mas=new StringBuffer(imageFolder+imgId);
                                int recordId=imageStore.addRecord(temp,0,temp.length);
                                mas.append('|');
                                mas.append(recordId);
                                byte[] buff=mas.toString().getBytes();
                                keyStore.addRecord(buff,0,buff.length);
                                imageKeys.put(imageFolder+imgId,new Integer(recordId));
                            }
                        } else temp=imageStore.getRecord(((Integer)key).intValue());
                        if(temp!=null) {
                            // A fresh download reuses the decoded image, while a cached record is
                            // decoded from its stored bytes.
                            if(image==null) images.addElement(Image.createImage(temp,0,temp.length));
                            else images.addElement(image);
                        }
                    }
                }
            }

            // Each leaf branch below expects no child elements: it reads on to the item's end tag,
            // skipping only text.
            if(type.equals("text")) {
                elements.addElement(new Styles(id,title,images,fontSize,fontBgColor));
                int type2=parser.next();
                while(type2>END_TAG) type2 = parser.next();
            } else if(type.equals("img")) {
                elements.addElement(new ImageItem(fontSize,align,fontBgColor,images));
                int type2=parser.next();
                while(type2>END_TAG) type2 = parser.next();
            } else if(type.equals("preview")) {
                // Preview keeps its images as id strings plus the folder, so nothing is downloaded
                // for it here.
                elements.addElement(new PreviewItem(id,imageFolder,images,height,width,fontBgColor));
                int type2=parser.next();
                while(type2>END_TAG) type2 = parser.next();
            } else if(type.equals("menu") || type.equals("link") || type.equals("back") || type.equals("sms")) {
                // Four item types share ButtonItem, which also receives the type string.
                elements.addElement(new ButtonItem(id,type,title,images,fontSize,fontBgColor,data,backData,backText,action,reload));
                int type2=parser.next();
                while(type2>END_TAG) type2 = parser.next();
            } else if(type.equals("input")) {
                // input is the only item type that passes key (scid) and text_type on.
                elements.addElement(new DrawMetrics(id,title,images,fontSize,fontBgColor,scid,textType));
                int type2=parser.next();
                while(type2>END_TAG) type2 = parser.next();
            } else if(type.equals("separator")) {
                // One Styles is built per height segment, paired with the color at the same index.
                // clrs needs at least as many segments as hs, or elementAt throws.
                Vector separators=new Vector(hs.size());
                for(int i=0;i<hs.size();i++) separators.addElement(new Styles(id,"",null,(String)hs.elementAt(i),(String)clrs.elementAt(i)));
                elements.addElement(new SeparatorGroup(id,separators));

                int type2=parser.next();
                while(type2>END_TAG) type2 = parser.next();
            } else if(type.equals("ext")) {
                // Children of ext are parsed with the outer elements vector and with this
                // subElements vector as their handlers vector. Child handlers therefore go into
                // the ExtItem, while other children land in the outer list ahead of the ExtItem
                // itself.
                Vector subElements=new Vector();

                int type2=parser.next();
                while(type2>END_TAG) type2 = parser.next();
                while(type2 != END_TAG) {
                    while(type2 != START_TAG)
                        type2=parser.next();
                    parseElement(parser,elements,subElements,layouts,imageStore,keyStore,imageKeys,viewLeft,viewRight);
                    type2=parser.next();
                    while(type2>END_TAG) type2 = parser.next();
                }

                elements.addElement(new ExtItem(id,title,images,fontSize,fontBgColor,subElements));
            }
        } else if(element.equals("cell")) {
            String id="";
            String title="";
            String type=null;
            String data="";
            String backData=null;
            String backText=null;
            String action=null;
            String failText=null;
            boolean reload=false;
            // res is a path prefix joined to sel and unsel to form the cache key and download
            // path. For example, path "icons/" and sel "a.png" give "icons/a.png".
            String res="";

            Image selImage=null,unselImage=null;
            String resA=null,resB=null;

            for(int i=0,max= parser.getAttributeCount();i<max;i++) {
                String key=parser.getAttributeName(i);
                if(key.equals("name")) title=parser.getAttributeValue(i);
                else if(key.equals("id")) id=parser.getAttributeValue(i);
                else if(key.equals("type")) type=parser.getAttributeValue(i);
                else if(key.equals("path")) res=parser.getAttributeValue(i);
                else if(key.equals("descr")) data=parser.getAttributeValue(i);
                else if(key.equals("value")) backData=parser.getAttributeValue(i);
                else if(key.equals("number")) backText=parser.getAttributeValue(i);
                else if(key.equals("send_ok")) action=parser.getAttributeValue(i);
                else if(key.equals("send_fail")) failText=parser.getAttributeValue(i);
                else if(key.equals("reload")) {
                    if(parser.getAttributeValue(i).equals("true"))
                        reload=true;
                } else if(key.equals("sel")) resA=parser.getAttributeValue(i);
                else if(key.equals("unsel")) resB=parser.getAttributeValue(i);
            }

            // Selected image, loaded by the same cache-or-download steps as item images. A missing
            // or empty sel attribute leaves selImage null.
            if(resA!=null && resA.length()>0) {
                Object key=imageKeys.get(res+resA);
                byte temp[] = null;
                if(key==null) {
                    try {
                        temp=HttpFetcher.download(false,res+resA);
                        selImage=Image.createImage(temp,0,temp.length);
                    } catch(Throwable e) { temp=null; }
                    if(temp!=null) {
                        StringBuffer mas=new StringBuffer(res+resA);
                        int recordId=imageStore.addRecord(temp,0,temp.length);
                        mas.append('|');
                        mas.append(recordId);
                        byte[] buff=mas.toString().getBytes();
                        keyStore.addRecord(buff,0,buff.length);
                        imageKeys.put(res+resA,new Integer(recordId));
                    }
                } else temp=imageStore.getRecord(((Integer)key).intValue());
                if(temp!=null) {
                    if(selImage==null) selImage=Image.createImage(temp,0,temp.length);
                }
            }

            // Unselected image, resolved the same way from unsel.
            if(resB!=null && resB.length()>0) {
                Object key=imageKeys.get(res+resB);
                byte temp[] = null;
                if(key==null) {
                    try {
                        temp=HttpFetcher.download(false,res+resB);
                        unselImage=Image.createImage(temp,0,temp.length);
                    } catch(Throwable e) { temp=null; }
                    if(temp!=null) {
                        StringBuffer mas=new StringBuffer(res+resB);
                        int recordId=imageStore.addRecord(temp,0,temp.length);
                        mas.append('|');
                        mas.append(recordId);
                        byte[] buff=mas.toString().getBytes();
                        keyStore.addRecord(buff,0,buff.length);
                        imageKeys.put(res+resB,new Integer(recordId));
                    }
                } else temp=imageStore.getRecord(((Integer)key).intValue());

                if(temp!=null) {
                    if(unselImage==null) unselImage=Image.createImage(temp,0,temp.length);
                }
            }

            // bgColor is the static value from the latest body, not an attribute of the cell. A
            // cell is expected to have no child elements.
            elements.addElement(new CellItem(id,title,type,data,backData,backText,action,failText,selImage,unselImage,bgColor,reload));
            int type2=parser.next();
            while(type2>END_TAG) type2 = parser.next();
        } else if(element.equals("handler")) {
            String type=null;
            String name="";
            // Unless the handler sets pos, it is placed on the left.
            String pos="left";
            String data=null;
            String backData=null;
            String backText=null;
            String action=null;
            boolean reload=false;

            for(int i=0,max= parser.getAttributeCount();i<max;i++) {
                String key=parser.getAttributeName(i);
                if(key.equals("type")) type=parser.getAttributeValue(i);
                else if(key.equals("name")) name=parser.getAttributeValue(i);
                else if(key.equals("pos")) pos=parser.getAttributeValue(i);
                else if(key.equals("value")) data=parser.getAttributeValue(i);
                else if(key.equals("number")) backData=parser.getAttributeValue(i);
                else if(key.equals("send_ok")) backText=parser.getAttributeValue(i);
                else if(key.equals("send_fail")) action=parser.getAttributeValue(i);
                else if(key.equals("reload")) {
                    if(parser.getAttributeValue(i).equals("true"))
                        reload=true;
                }
            }

            // A handler with no type attribute throws NullPointerException here. An unknown type
            // adds nothing, but its closing tag is still consumed.
            if(type.equals("link")) {
                // Plain handlers get null as their last argument; choice elements pass their
                // type_id in that place.
                handlers.addElement(new LinkHandler(name,pos,data,null));
                int type2=parser.next();
                while(type2>END_TAG) type2 = parser.next();
            } else if(type.equals("call")) {
                handlers.addElement(new CallHandler(name,pos,data,null));
                int type2=parser.next();
                while(type2>END_TAG) type2 = parser.next();
            } else if(type.equals("back")) {
                handlers.addElement(new BackHandler(name,pos,data,reload,null));
                int type2=parser.next();
                while(type2>END_TAG) type2 = parser.next();
            } else if(type.equals("message_back")) {
                handlers.addElement(new MessageBackHandler(name,pos,data,null));
                int type2=parser.next();
                while(type2>END_TAG) type2 = parser.next();
            } else if(type.equals("menu")) {
                handlers.addElement(new MenuHandler(name,pos,data,null));
                int type2=parser.next();
                while(type2>END_TAG) type2 = parser.next();
            } else if(type.equals("fire")) {
                handlers.addElement(new BackItem(name,pos,data,null));
                int type2=parser.next();
                while(type2>END_TAG) type2 = parser.next();
            } else if(type.equals("sms")) {
                handlers.addElement(new SmsHandler(name,pos,data,backData,backText,action,null));
                int type2=parser.next();
                while(type2>END_TAG) type2 = parser.next();
            } else if(type.equals("player_handler")) {
                // Stored before the children are parsed, so that each nested choice element takes
                // this position.
                handlerPos = pos;

                Vector subElements = new Vector();
                int type2=parser.next();
                while(type2>END_TAG) type2 = parser.next();
                while(type2 != END_TAG) {
                    while(type2 != START_TAG)
                        type2=parser.next();
                    // Nested choices collect into subElements, which becomes the ActionItem's
                    // list; handlers is forwarded for any handler elements nested here.
                    parseElement(parser,subElements,handlers,layouts,imageStore,keyStore,imageKeys,viewLeft,viewRight);
                    type2=parser.next();
                    while(type2>END_TAG) type2 = parser.next();
                }

                handlers.addElement(new ActionItem(pos,subElements));
            } else {
                int type2=parser.next();
                while(type2>END_TAG) type2 = parser.next();
            }
        } else if(element.equals("choice")) {
            // A choice is added to elements, which under a player_handler is that handler's own
            // list. Its position comes from handlerPos rather than from an attribute.
            String id=null;
            String type=null;
            String name="";
            String data=null;
            String backData=null;
            String backText=null;
            String action=null;
            boolean reload=false;

            for(int i=0,max= parser.getAttributeCount();i<max;i++) {
                String key=parser.getAttributeName(i);
                if(key.equals("type")) type=parser.getAttributeValue(i);
                else if(key.equals("type_id")) id=parser.getAttributeValue(i);
                else if(key.equals("name")) name=parser.getAttributeValue(i);
                else if(key.equals("value")) data=parser.getAttributeValue(i);
                else if(key.equals("number")) backData=parser.getAttributeValue(i);
                else if(key.equals("send_ok")) backText=parser.getAttributeValue(i);
                else if(key.equals("send_fail")) action=parser.getAttributeValue(i);
                else if(key.equals("reload")) {
                    if(parser.getAttributeValue(i).equals("true"))
                        reload=true;
                }
            }

            if(type.equals("link")) {
                elements.addElement(new LinkHandler(name,handlerPos,data,id));
            } else if(type.equals("call")) {
                elements.addElement(new CallHandler(name,handlerPos,data,id));
            } else if(type.equals("back")) {
                elements.addElement(new BackHandler(name,handlerPos,data,reload,id));
            } else if(type.equals("menu")) {
                elements.addElement(new MenuHandler(name,handlerPos,data,id));
            } else if(type.equals("fire")) {
                elements.addElement(new BackItem(name,handlerPos,data,id));
            } else if(type.equals("sms")) {
                elements.addElement(new SmsHandler(name,handlerPos,data,backData,backText,action,id));
            } else if(type.equals("none")) {
                // none builds a NoneHandler from only the position and type_id.
                elements.addElement(new NoneHandler(handlerPos,id));
            }
            // Unlike the handler branch, this reads on to the end tag once for every choice type,
            // known or not.
            int type2=parser.next();
            while(type2>END_TAG) type2 = parser.next();
        } else if(element.equals("message")) {
            String title="";
            String body="";

            // Only title and text are allowed here. Any other attribute throws IOException, which
            // rethrow passes up and out of parse unchanged.
            for(int i=0,max= parser.getAttributeCount();i<max;i++) {
                String key=parser.getAttributeName(i);
                if(key.equals("title")) title=parser.getAttributeValue(i);
                else if(key.equals("text")) body=parser.getAttributeValue(i);
                else throw new IOException("Illegal argument of handler: "+key);
            }

            Vector subHandlers = new Vector();

            int type2=parser.next();
            while(type2>END_TAG) type2 = parser.next();
            while(type2 != END_TAG) {
                while(type2 != START_TAG)
                    type2=parser.next();
                // Child handlers go into subHandlers for this message, and other children go to
                // the enclosing elements vector. layouts must be non-null, so a message needs a
                // view ancestor.
                parseElement(parser,elements,subHandlers,layouts,imageStore,keyStore,imageKeys,viewLeft,viewRight);
                type2=parser.next();
                while(type2>END_TAG) type2 = parser.next();
            }

            // The screen takes its size from the application's current screen and its colors from
            // the statics. A messages element must come earlier in document order for its values
            // to apply.
            layouts.addElement(new MessageScreen(AppMain.instance.getScreen().getWidth(),AppMain.instance.getScreen().getHeight(),titleBgColor,title,bodyBgColor,body,defaultHide,subHandlers));
        } else if(element.equals("handlers")) {
            // handlers is a transparent container: its children go into the vectors of the
            // enclosing element.
            int type2=parser.next();
            while(type2>END_TAG) type2 = parser.next();
            while(type2 != END_TAG) {
                while(type2 != START_TAG)
                    type2=parser.next();
                parseElement(parser,elements,handlers,layouts,imageStore,keyStore,imageKeys,viewLeft,viewRight);
                type2=parser.next();
                while(type2>END_TAG) type2 = parser.next();
            }
        } else if(element.equals("messages")) {
            // messages sets the shared title color, body color and default_hide before parsing its
            // children. Each message inside it sees these values, and they stay in force for later
            // messages.
            for(int i=0,max=parser.getAttributeCount();i<max;i++) {
                String key=parser.getAttributeName(i);
                if(key.equals("title_bgcolor")) titleBgColor = parser.getAttributeValue(i);
                else if(key.equals("body_bgcolor")) bodyBgColor = parser.getAttributeValue(i);
                else if(key.equals("default_hide")) defaultHide = parser.getAttributeValue(i);
            }

            int type = parser.next();
            while(type>END_TAG) type = parser.next();
            while(type != END_TAG) {
                while(type != START_TAG)
                    type=parser.next();
                parseElement(parser,elements,handlers,layouts,imageStore,keyStore,imageKeys,viewLeft,viewRight);
                type=parser.next();
                while(type>END_TAG) type = parser.next();
            }
        }
        } catch(Throwable t) {throw rethrow(t);}
    }

    // rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is. Callers write
        // "throw rethrow(t)", which lets the compiler infer T as RuntimeException and treat the
        // call as ending that path.
        throw (T) thrown;
    }

}
