/*
 * Renders a mixed list of replies, each either a SubCommet or a FaComment, into recycled
 * sub_adapter rows that show a name, avatar, time and message. getView inflates and tags a
 * ViewHolder only when no recycled row is passed in, otherwise it reuses the tagged holder, and
 * then fills it according to the item's runtime class. A FaComment's message is prefixed with the
 * name it replies to. setBacground is a separate helper that switches a view between two color
 * resources.
 */
package com.belberix.gznews.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belberix.fudl.R;
import com.belberix.gznews.base.view.MTextView;
import com.belberix.gznews.base.view.RoundImageView;
import com.belberix.gznews.home.bean.FaComment;
import com.belberix.gznews.home.bean.SubCommet;
import com.belberix.gznews.home.utils.ExpressionUtil;

import java.util.List;

public class SubCommentAdapater extends BaseAdapter{
   Context mContext;
   /**
    * Typed as Object, but getView fills a row only for SubCommet and FaComment items; a recycled
    * row given any other item keeps the previous item's name, avatar, time and text.
    */
   List<Object> mList;
   
   
   public SubCommentAdapater(Context mContext, List<Object> mList) {
	
	super();
	this.mContext = mContext;
	this.mList = mList;
}

@Override
public int getCount() {
	return mList.size();
}

@Override
public Object getItem(int position) {
	return mList.get(position);
}

@Override
public long getItemId(int position) {
	return position;
}

@Override
public View getView(final int position, View convertView, ViewGroup parent) {
	ViewHolder holder;
	// The assignments in this condition run only when convertView is null, creating the holder and
	// inflating the row; a recycled row skips both and takes its holder from the tag set below.
	if(convertView==null&&(holder=new ViewHolder())!=null&&(
	   convertView=LayoutInflater.from(mContext).inflate(R.layout.sub_adapter, null))!=null)
	{
		
		holder.name=(TextView) convertView.findViewById(R.id.sub_adapter_style2_textViewName);
		holder.headImage=(RoundImageView) convertView.findViewById(R.id.sub_adapter_style2_imageView);
		holder.time=(TextView) convertView.findViewById(R.id.sub_adapter_style2_textViewTime);
		
		holder.mTextView=(MTextView) convertView.findViewById(R.id.sub_adapter_style2_textViewMessage);
		convertView.setTag(holder);
	}else{
		holder=(ViewHolder) convertView.getTag();
	}
	
    Object object=getItem(position);
    if(object instanceof SubCommet)
    {
    	SubCommet subCommet=(SubCommet)object;
        holder.name.setText(subCommet.getName());//设置姓名	     
        holder.headImage.setImageUrl(subCommet.getHeaderImg());//更换头像
        holder.time.setText(subCommet.getCreatedtimed());//设置时间
        // The pattern matches a pair of square brackets around one or more characters in the range
        // U+4E00 to U+9FA5; the whole content and this pattern are handed to ExpressionUtil.
        String zhengze="\\[[\\u4e00-\\u9fa5]+\\]";
         try{
          SpannableString spannableString=ExpressionUtil.getExpressionString(mContext,subCommet.getContent(),zhengze);
          holder.mTextView.setMText(spannableString);//正则表达式提取汉字并解析
          }catch(Exception e){
	        // A failure here is only printed, so the message view keeps whatever text the row
	        // showed before.
	        e.printStackTrace();
          }
    }else if(object instanceof FaComment){
    	FaComment faComment=(FaComment)object;
    	
        holder.name.setText(faComment.getName());//设置姓名       
        holder.headImage.setImageUrl(faComment.getHeaderImg());//更换头像
        holder.time.setText(faComment.getCreatedtimed());//设置时间
        String zhengze="\\[[\\u4e00-\\u9fa5]+\\]";
        try{
         // The message is built from the fixed prefix ending in "@", the replied-to name, a colon
         // and the content; for example, rname "x" and content "ok" give the prefix followed by
         // "x:ok".
         SpannableString spannableString=ExpressionUtil.getExpressionString(mContext,"回复@"+faComment.getRname()+":"+faComment.getContent(),
        		                                                            zhengze);
         holder.mTextView.setMText(spannableString);//正则表达式提取汉字并解析
         }catch(Exception e){
	       e.printStackTrace();
         }
    }
	
	
	return convertView;
}
    /**
     * Uses gray_s when flag is true and white otherwise; getColor turns the resource ID into a
     * color value before it is set.
     */
    @SuppressLint("ResourceAsColor")
    public void setBacground( boolean flag,View view){
      if(flag){
	    view.setBackgroundColor(view.getContext().getResources().getColor(R.color.gray_s)); 
      }else{
	   view.setBackgroundColor(view.getContext().getResources().getColor(R.color.white));  
      }
    }
/**
 * Inner, non-static holder for one row's views, stored as the row's tag so recycled rows skip the
 * findViewById lookups.
 */
class ViewHolder{
	TextView name;
	RoundImageView headImage;
	TextView time;
	MTextView mTextView;
	
}


}
