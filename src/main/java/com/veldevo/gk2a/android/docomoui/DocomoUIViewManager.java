/*
 * Builds Android keypad views from an XML raw resource. Each KeyType element under the root
 * becomes a KeyType, which holds portrait and landscape KeyPlanes. Each KeyPlane is a tree built
 * from nested RelativeLayout, LinearLayout, Button and ImageView elements that mirror Android
 * layout attributes. Parsing is recursive: parseViewChildren makes layout params suited to the
 * parent, parseChildView dispatches on the tag, and the layout parsers recurse back into
 * parseViewChildren. Buttons with a KeyPressImage forward touches to KeyAssignments and swap their
 * parent's background between the pressed and released images.
 */
package com.veldevo.gk2a.android.docomoui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldevo.gk2a.android.GkLog;
import com.veldevo.gk2a.android.docomoui.KeyAssignments.DocomoKey;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DocomoUIViewManager {
	Context context;
	KeyAssignments keyAssignments;
	/**
	 * Appended to by every load call and never cleared, so loading twice keeps both sets.
	 */
	List<KeyType> layouts = new ArrayList<KeyType>();
	public DocomoUIViewManager(Context context, KeyAssignments keyAssignments) {
		this.keyAssignments = keyAssignments;
		this.context = context;
	}
	/**
	 * Only direct children of the root tagged KeyType are read. When parsing fails, parseXML
	 * returns null and the getChildNodes call throws NullPointerException.
	 */
	public void load(int res_id){
		Element root=parseXML(res_id);
		NodeList children=root.getChildNodes();
		for(int i =0;i<children.getLength();i++){
			Node node=children.item(i);
			if(node instanceof Element){
				Element element = (Element)node;
				if(element.getTagName().equals("KeyType")){
					KeyType keytype=createKeyType(element);
					// A missing title gives an empty name, since DOM getAttribute returns an empty
					// string for absent attributes.
					keytype.setName(element.getAttribute("title"));
					layouts.add(keytype);
				}
			}
		}
	}
	
	private KeyType createKeyType(Element keyTypeElement){
		KeyType keyType=new KeyType();
		NodeList keyPlanes = keyTypeElement.getChildNodes();
		for(int i=0;i<keyPlanes.getLength();i++){
			Node node=keyPlanes.item(i);
			if(node instanceof Element){
				Element element=(Element)node;
				if(element.getTagName().equals("KeyPlane")){
					KeyPlane plane=parseKeyPlane(element);
					// A later plane with the same orientation replaces the earlier one. A plane
					// with an unrecognised orientation is logged and dropped.
					if(element.getAttribute("screenRotate").equalsIgnoreCase("portrait")){
						keyType.setPortraitKeyPlane(plane);
					}else if(element.getAttribute("screenRotate").equalsIgnoreCase("landscape")){
						keyType.setLandscapeKeyPlane(plane);
					}else{
						GkLog.loge("DocomoUIViewManager","Unkown orientation for keyPlane:"+element.getAttribute("screenRotate"));
					}
				}
			}
		}
		return keyType;
	}
	private KeyPlane parseKeyPlane(Element keyPlane){
		// The root pane is both parent and layout for its children. Its off image is null, so
		// buttons directly inside it clear the pane's background on release.
		RelativeLayout keyPane=new RelativeLayout(context);
		keyPane.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		parseViewChildren(keyPane,keyPlane,keyPane,null);
		return new KeyPlane(keyPane);
	}
	/**
	 * Returns null for unknown tags, which parseViewChildren skips without adding a view.
	 */
	private View parseChildView(Element element,ViewGroup.MarginLayoutParams layout,View parentView,String parentOffImage){
		if(element.getTagName().equals("RelativeLayout")){
			return parseRelativeLayout(element,layout);
		}else if(element.getTagName().equals("LinearLayout")){
			return parseLinearLayout(element,layout);
		}else if(element.getTagName().equals("Button")){
			return parseButton(element,layout,parentView,parentOffImage);
		}else if(element.getTagName().equals("ImageView")){
			return parseImageView(element,layout);
		}else{
			GkLog.loge("DocomoUIViewManager","Unkown XML node: "+element.getTagName());
		}
		return null;
	}
	private View parseImageView(Element element,MarginLayoutParams layout) {
		final ImageView imageView=new ImageView(context);
		parseLayoutParams(element, layout);
		imageView.setLayoutParams(layout);
		return imageView;
	}
	private View parseButton(Element element,MarginLayoutParams layout,final View parentView,final String parentOffImage){
		
		Button button = new Button(context);
		parseLayoutParams(element, layout);
		button.setLayoutParams(layout);
		// A transparent background lets the parent's pressed and released images show behind the
		// button.
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setText(element.getAttribute("text"));
		String color=element.getAttribute("textColor");
		if(!color.equals("")){
			button.setTextColor(Color.parseColor(color));
		}
		String text_size_str=element.getAttribute("textSize");
		if(!text_size_str.equals("")){
			float text_size=DimensionConverter.stringToDimensionPixelSize(text_size_str, context.getResources().getDisplayMetrics());
			// The size is already in pixels, so it is applied with COMPLEX_UNIT_PX to avoid a
			// second scaling.
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX ,text_size);
		}
		// The id must name a DocomoKey constant. Otherwise valueOf throws IllegalArgumentException
		// when the button is touched, not while parsing.
		final String buttonID=element.getAttribute("id");
		final String keyPressImage=element.getAttribute("KeyPressImage");
		// Only buttons with a KeyPressImage get a listener. Other buttons send no key events.
		if(!keyPressImage.equals("")){
			button.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// Press shows the pressed image and then reports the key. Release reports the
					// key and then restores parentOffImage. Each move event reports a long press
					// and reapplies the pressed image. Returning false leaves the event for the
					// Button's own handling.
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						parentView.setBackgroundDrawable(drawableFromString(context, keyPressImage));
						keyAssignments.onKeyPressed(DocomoKey.valueOf(buttonID),(int)event.getX(),(int)event.getY());
					}else if(event.getAction() == MotionEvent.ACTION_UP){
						keyAssignments.onKeyReleased(DocomoKey.valueOf(buttonID),(int)event.getX(),(int)event.getY());
						parentView.setBackgroundDrawable(drawableFromString( context,parentOffImage) );
					}else if(event.getAction() == MotionEvent.ACTION_MOVE){
						keyAssignments.onKeyLongPressed(DocomoKey.valueOf(buttonID),(int)event.getX(),(int)event.getY());
						parentView.setBackgroundDrawable(drawableFromString( context,keyPressImage) );
					}
					return false;
				}
			 });
		}
		return button;
	}
	/**
	 * The resource name is the text before the first '.', e.g. "key_on.png" looks up drawable
	 * "key_on". A name without a '.' makes substring throw. An unknown name yields id 0, which
	 * getDrawable rejects with Resources.NotFoundException.
	 */
	private Drawable drawableFromString(Context context, String drawableName) {
		if(drawableName == null || drawableName.equals("")) return null; // a parent with no KeyReleaseImage has no background
		int resourceId = context.getResources().getIdentifier(drawableName.substring(0,drawableName.indexOf('.')), "drawable", context.getPackageName());
		return context.getResources().getDrawable(resourceId);
	}
	private View parseLinearLayout(Element element,MarginLayoutParams layout){
		LinearLayout linear=new LinearLayout(context);
		parseLayoutParams(element, layout);
		linear.setLayoutParams(layout);
		String orientationStr=element.getAttribute("orientation");
		// A missing orientation or "horizontal" in any case gives horizontal. Any other value
		// gives vertical.
		if(orientationStr.equals("") || orientationStr.equalsIgnoreCase("horizontal")){
			linear.setOrientation(LinearLayout.HORIZONTAL);
		}else{
			linear.setOrientation(LinearLayout.VERTICAL);
		}
		// Passes no off image, so buttons directly inside a LinearLayout clear its background on
		// release.
		parseViewChildren(linear,element,linear,null);
		return linear;
	}
	private View parseRelativeLayout(Element element,MarginLayoutParams layout){
		RelativeLayout relative=new RelativeLayout(context);
		parseLayoutParams(element, layout);
		relative.setLayoutParams(layout);
		// KeyReleaseImage is the initial background and is handed to child buttons as the image to
		// restore on release. When it is empty, drawableFromString returns null.
		String backgroundImage=element.getAttribute("KeyReleaseImage");
		if(!backgroundImage.equals("")){
			relative.setBackgroundDrawable(context.getResources().getDrawable(context.getResources().getIdentifier(backgroundImage.substring(0,backgroundImage.indexOf('.')), "drawable", context.getPackageName())));
		}
		parseViewChildren(relative,element,relative,backgroundImage);
		return relative;
	}
	private void parseLayoutParams(Element element, LayoutParams layout) {
		// Width accepts wrap_content, match_parent, "<n>dp", or plain integer pixels. Anything
		// else throws NumberFormatException. A missing width keeps the MATCH_PARENT default set in
		// parseViewChildren.
		if(!element.getAttribute("layout_width").equals("")){
			String width_str=element.getAttribute("layout_width");
			if(width_str.equalsIgnoreCase("wrap_content")){
				layout.width=LayoutParams.WRAP_CONTENT;
			}else if(width_str.equalsIgnoreCase("match_parent")){
				layout.width=LayoutParams.MATCH_PARENT;
			}else if(width_str.endsWith("dp")){
				layout.width=dpToPx(width_str);
			}else{
				layout.width=Integer.parseInt(width_str);
			}
		}
		if(!element.getAttribute("layout_height").equals("")){
			String height_str=element.getAttribute("layout_height");
			if(height_str.equalsIgnoreCase("wrap_content")){
				layout.height=LayoutParams.WRAP_CONTENT;
			}else if(height_str.equalsIgnoreCase("match_parent")){
				layout.height=LayoutParams.MATCH_PARENT;
			}else if(height_str.endsWith("dp")){
				layout.height=dpToPx(height_str);
			}else{
				layout.height=Integer.parseInt(height_str);
			}
		}
		// Alignment rules apply only to RelativeLayout params, and any non-empty value adds the
		// rule, even "false". The -1 argument is RelativeLayout.TRUE.
		if(layout instanceof RelativeLayout.LayoutParams){
			if(!element.getAttribute("layout_alignParentBottom").equals("")){
				((RelativeLayout.LayoutParams)layout).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
			}
			if(!element.getAttribute("layout_alignParentTop").equals("")){
				((RelativeLayout.LayoutParams)layout).addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
			}
			if(!element.getAttribute("layout_alignParentLeft").equals("")){
				((RelativeLayout.LayoutParams)layout).addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
			}
			if(!element.getAttribute("layout_alignParentRight").equals("")){
				((RelativeLayout.LayoutParams)layout).addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
			}
			if(!element.getAttribute("layout_centerHorizontal").equals("")){
				((RelativeLayout.LayoutParams)layout).addRule(RelativeLayout.CENTER_HORIZONTAL);
			}
			if(!element.getAttribute("layout_centerVertical").equals("")){
				((RelativeLayout.LayoutParams)layout).addRule(RelativeLayout.CENTER_VERTICAL);
			}
			if(!element.getAttribute("layout_centerInParent").equals("")){
				((RelativeLayout.LayoutParams)layout).addRule(RelativeLayout.CENTER_IN_PARENT);
			}
			// sibling views are referenced by the hash of their id attribute
			String above=element.getAttribute("layout_above");
			// The hash must equal the sibling's view id, which parseViewChildren sets from the
			// same id string.
			if(!above.equals("")){
				((RelativeLayout.LayoutParams)layout).addRule(RelativeLayout.ABOVE,above.hashCode());
			}
			String below=element.getAttribute("layout_below");
			if(!below.equals("")){
				((RelativeLayout.LayoutParams)layout).addRule(RelativeLayout.BELOW,below.hashCode());
			}
			String leftOf=element.getAttribute("layout_toLeftOf");
			if(!leftOf.equals("")){
				((RelativeLayout.LayoutParams)layout).addRule(RelativeLayout.LEFT_OF,leftOf.hashCode());
			}
			String rightOf=element.getAttribute("layout_toRightOf");
			if(!rightOf.equals("")){
				((RelativeLayout.LayoutParams)layout).addRule(RelativeLayout.RIGHT_OF,rightOf.hashCode());
			}
		}
		// Margins must be written as "<n>dp". The cast holds because every params object made in
		// parseViewChildren extends MarginLayoutParams.
		String leftMargin=element.getAttribute("layout_marginLeft");
		if(!leftMargin.equals("")){
			((MarginLayoutParams)layout).leftMargin=dpToPx(leftMargin);
		}
		String rightMargin=element.getAttribute("layout_marginRight");
		if(!rightMargin.equals("")){
			((MarginLayoutParams)layout).rightMargin=dpToPx(rightMargin);
		}
		String topMargin=element.getAttribute("layout_marginTop");
		if(!topMargin.equals("")){
			((MarginLayoutParams)layout).topMargin=dpToPx(topMargin);
		}
		String bottomMargin=element.getAttribute("layout_marginBottom");
		if(!bottomMargin.equals("")){
			((MarginLayoutParams)layout).bottomMargin=dpToPx(bottomMargin);
		}
	}
	
	/**
	 * Accepts only whole dp values and rounds to the nearest pixel. Example: "3dp" at density 1.5
	 * gives 4.5+0.5=5.0, which becomes 5. "8dp" at density 2 gives 16.5, which becomes 16.
	 */
	private int dpToPx(String dpStr){
		float scale =   context.getResources().getDisplayMetrics().density;
		int dp=Integer.parseInt(dpStr.substring(0,dpStr.indexOf("dp")));
		return (int) (dp * scale + 0.5f);
	}
	/**
	 * The params class is chosen by the layout's exact class, so subclasses fall back to
	 * MarginLayoutParams. Each child starts at MATCH_PARENT in both directions before its
	 * attributes are applied.
	 */
	private void parseViewChildren(ViewGroup parentView,Element parentElement,ViewGroup layout,String parentOffImage) {
		NodeList children=parentElement.getChildNodes();
		for(int i=0;i<children.getLength();i++){
			Node node=children.item(i);
			if(node instanceof Element){
				Element element=(Element)node;
				LayoutParams layoutParams;
				if(layout.getClass()==RelativeLayout.class){
					layoutParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				}else if(layout.getClass()==LinearLayout.class){
					layoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				}else{
					layoutParams=new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				}
				View childView=parseChildView(element,(MarginLayoutParams)layoutParams,layout,parentOffImage);
				if(childView==null) continue;
				// Elements sharing an id attribute get the same view id, which affects
				// relative-position rules that reference it.
				childView.setId(element.getAttribute("id").hashCode());
				parentView.addView(childView);
			}
			
		}
	}
	/**
	 * Parse and I/O errors are printed and yield null. The finally block closes the stream on
	 * every path.
	 */
	private Element parseXML(int resource_id){
		InputStream raw=context.getResources().openRawResource(resource_id);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		try {
			builder = factory.newDocumentBuilder();
			Document document = builder.parse(raw);
			return document.getDocumentElement();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				raw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	public List<KeyType> getLayouts() {
		return layouts;
	}
}
