/*
 * Feeds a list view of news headlines from a list of NewsTitle items, choosing a row layout per
 * item from how many images it has and from the type given at construction. getView builds each
 * row, fills a ViewHolder with title, time, comment and visit counts and image URLs, tags the row
 * with it, and attaches a click handler that opens the article screen for that item's news ID. The
 * list is kept by reference and read on every getCount and getView call, so later changes to it
 * are seen on the next call.
 */
package com.belberix.gznews.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.EvnoRio.image.SmartImageView;
import com.belberix.fudl.R;
import com.belberix.gznews.home.bean.NewsTitle;
import com.belberix.gznews.home.view.NewsContentActivity;

import java.util.List;

public class NewsAdapter extends BaseAdapter{
	/**
	 * Public and read directly by getCount and getView, so it must be set before the adapter is
	 * used; the no-argument constructor leaves it null.
	 */
	public List<NewsTitle> list =null;
	int size;
	/**
	 * 0 selects news_list_left_image and 1 selects news_list_right_image for rows with one or two
	 * images; any other value matches neither branch in getView.
	 */
	int type;
	private Context context;
	public NewsAdapter(){
		
	}
	/**
	 * The context is kept for two jobs: getting the inflater for each row and starting the article
	 * activity on click.
	 */
	public NewsAdapter(Context context,List<NewsTitle> list,int type){
		this.list = list;
		this.context=context;
		this.size=20;
		this.type=type;
	}
	public void addToSize(int size){
		this.size=this.size+size;
		
	}
     
	
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so an item's ID changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    ViewHolder holder=null;
	    LayoutInflater mInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // The assignment inside the condition always yields a non-null holder, so it only creates
	    // the holder; the branch is decided by the list size alone, and the noresult row keeps an
	    // empty holder.
	    if(list.size()==0&&(holder=new ViewHolder())!=null)
		{
	    	convertView = mInflater.inflate(R.layout.noresult, null);
		}
	    else if(type==0){
		   // Rows split by image count: none gives the text-only layout, three or more gives the
		   // three-image layout, and one or two gives the single-image layout; for example, an
		   // item with 2 images shows only its first.
		   if(list.get(position).getImagelist().size()<=0&&(holder=new ViewHolder())!=null)
		   {
		     convertView = mInflater.inflate(R.layout.news_list_no_image, null);
		     holder.newsTime=(TextView) convertView.findViewById(R.id.citynews_item1_date);
		     holder.newsTitle=(TextView) convertView.findViewById(R.id.citynews_item1_title);
		     holder.visitTextView=(TextView) convertView.findViewById(R.id.citynews_item1_image);
		     holder.numTextView=(TextView) convertView.findViewById(R.id.citynews_item1_lovenum);
		     holder.newsTime.setText(list.get(position).getCreatedtime());
			 holder.newsTitle.setText(list.get(position).getNewsTitle());
			 // Counts above 999 keep their full value with a plus sign appended: 1500 shows as
			 // "1500+" and 999 as "999". Adding "" turns the number into text, so setText does not
			 // treat it as a resource ID.
			 if(list.get(position).getCommentNum()>999){
				 holder.numTextView.setText(list.get(position).getCommentNum()+"+");
			 }else{
				 holder.numTextView.setText(list.get(position).getCommentNum()+"");
			 }
			 if(list.get(position).getVisitNum()>999){
				holder.visitTextView.setText(list.get(position).getVisitNum()+"+");
			 }else{
				 holder.visitTextView.setText(list.get(position).getVisitNum()+""); 
			 }
			
		   }
		   else if(list.get(position).getImagelist().size()>=3&&(holder=new ViewHolder())!=null)
		   {
			 // Only the first three entries of the image list are shown, even when the item has
			 // more.
			 convertView = mInflater.inflate(R.layout.citynews_item3, null);
			 holder.newsTime=(TextView) convertView.findViewById(R.id.citynews_item3_date);
		     holder.newsTitle=(TextView) convertView.findViewById(R.id.citynews_item3_title);
		     holder.newsTime.setText(list.get(position).getCreatedtime());
			 holder.newsTitle.setText(list.get(position).getNewsTitle());
			  
			 holder.image1=(SmartImageView) convertView.findViewById(R.id.citynews_item3_img1);
			 holder.image2=(SmartImageView) convertView.findViewById(R.id.citynews_item3_img2);
			 holder.image3=(SmartImageView) convertView.findViewById(R.id.citynews_item3_img3);
			 holder.visitTextView=(TextView) convertView.findViewById(R.id.citynews_item3_image);
			 holder.numTextView=(TextView) convertView.findViewById(R.id.citynews_item3_lovenum);
			 // Each URL is the item's base path joined directly to the image name with no
			 // separator, so the base path must already end where the name begins; for example, a
			 // path ending in "/" plus "a.jpg".
			 holder.image1.setImageUrl(list.get(position).getBasePath()+list.get(position).getImagelist().get(0).getImageName());
			 holder.image2.setImageUrl(list.get(position).getBasePath()+list.get(position).getImagelist().get(1).getImageName());
		     holder.image3.setImageUrl(list.get(position).getBasePath()+list.get(position).getImagelist().get(2).getImageName());
		     if(list.get(position).getCommentNum()>999){
				 holder.numTextView.setText(list.get(position).getCommentNum()+"+");
			 }else{
				 holder.numTextView.setText(list.get(position).getCommentNum()+"");
			 }
			 if(list.get(position).getVisitNum()>999){
				 holder.visitTextView.setText(list.get(position).getVisitNum()+"+");
			 }else{
				 holder.visitTextView.setText(list.get(position).getVisitNum()+""); 
			 }
		     
		   }
		   else {
		     // Reached only for one or two images; the holder is created here because this branch
		     // has no assignment in its condition.
		     holder=new ViewHolder();
			 convertView = mInflater.inflate(R.layout.news_list_left_image, null);
			 holder.newsTime=(TextView) convertView.findViewById(R.id.citynews_item2_date);
		     holder.newsTitle=(TextView) convertView.findViewById(R.id.citynews_item2_title);
		     holder.newsTime.setText(list.get(position).getCreatedtime());
			 holder.newsTitle.setText(list.get(position).getNewsTitle());

			 holder.image1=(SmartImageView) convertView.findViewById(R.id.citynews_item2_img);
			 holder.image1.setImageUrl(list.get(position).getBasePath()+list.get(position).getImagelist().get(0).getImageName());
			 holder.visitTextView=(TextView) convertView.findViewById(R.id.citynews_item2_image);
			 holder.numTextView=(TextView) convertView.findViewById(R.id.citynews_item2_lovenum);
			 if(list.get(position).getCommentNum()>999){
				 holder.numTextView.setText(list.get(position).getCommentNum()+"+");
			 }else{
				 holder.numTextView.setText(list.get(position).getCommentNum()+"");
			 }
			 if(list.get(position).getVisitNum()>999){
				 holder.visitTextView.setText(list.get(position).getVisitNum()+"+");
			 }else{
				 holder.visitTextView.setText(list.get(position).getVisitNum()+""); 
			 }
		
			 
		   }
	    }else if(type==1){
	    	// Same three-way split by image count as type 0; only the single-image layout and its
	    	// view IDs differ.
	    	if(list.get(position).getImagelist().size()<=0&&(holder=new ViewHolder())!=null)
			{
			  convertView = mInflater.inflate(R.layout.news_list_no_image, null);
			  holder.newsTime=(TextView) convertView.findViewById(R.id.citynews_item1_date);
			  holder.newsTitle=(TextView) convertView.findViewById(R.id.citynews_item1_title);
			  holder.visitTextView=(TextView) convertView.findViewById(R.id.citynews_item1_image);
			  holder.numTextView=(TextView) convertView.findViewById(R.id.citynews_item1_lovenum);
			  holder.newsTime.setText(list.get(position).getCreatedtime());
			  holder.newsTitle.setText(list.get(position).getNewsTitle());
			  if(list.get(position).getCommentNum()>999){
			    holder.numTextView.setText(list.get(position).getCommentNum()+"+");
			  }else{
				holder.numTextView.setText(list.get(position).getCommentNum()+"");
			  }
			  if(list.get(position).getVisitNum()>999){
				holder.visitTextView.setText(list.get(position).getVisitNum()+"+");
			  }else{
				holder.visitTextView.setText(list.get(position).getVisitNum()+""); 
			  }
			
			}
			 else if(list.get(position).getImagelist().size()>=3&&(holder=new ViewHolder())!=null)
			 {
				  convertView = mInflater.inflate(R.layout.citynews_item3, null);
				  holder.newsTime=(TextView) convertView.findViewById(R.id.citynews_item3_date);
				  holder.newsTitle=(TextView) convertView.findViewById(R.id.citynews_item3_title);
				  holder.newsTime.setText(list.get(position).getCreatedtime());
				  holder.newsTitle.setText(list.get(position).getNewsTitle());
			  
				  holder.image1=(SmartImageView) convertView.findViewById(R.id.citynews_item3_img1);
				  holder.image2=(SmartImageView) convertView.findViewById(R.id.citynews_item3_img2);
				  holder.image3=(SmartImageView) convertView.findViewById(R.id.citynews_item3_img3);
				  holder.visitTextView=(TextView) convertView.findViewById(R.id.citynews_item3_image);
				  holder.numTextView=(TextView) convertView.findViewById(R.id.citynews_item3_lovenum);
				  holder.image1.setImageUrl(list.get(position).getBasePath()+list.get(position).getImagelist().get(0).getImageName());
				  holder.image2.setImageUrl(list.get(position).getBasePath()+list.get(position).getImagelist().get(1).getImageName());
			      holder.image3.setImageUrl(list.get(position).getBasePath()+list.get(position).getImagelist().get(2).getImageName());
			      if(list.get(position).getCommentNum()>999){
					  holder.numTextView.setText(list.get(position).getCommentNum()+"+");
				  }else{
					  holder.numTextView.setText(list.get(position).getCommentNum()+"");
				  }
			      if(list.get(position).getVisitNum()>999){
			    	  holder.visitTextView.setText(list.get(position).getVisitNum()+"+");
			      }else{
			    	  holder.visitTextView.setText(list.get(position).getVisitNum()+""); 
			      }
			     
			   }
			 else {
				// The single-image row for type 1 uses its own set of view IDs, so they cannot be
				// shared with the type 0 lookups.
				convertView = mInflater.inflate(R.layout.news_list_right_image, null);
				holder=new ViewHolder();
				holder.newsTime=(TextView) convertView.findViewById(R.id.citynews_item2_right_date);
				holder.newsTitle=(TextView) convertView.findViewById(R.id.citynews_item2_right_title);
				holder.newsTime.setText(list.get(position).getCreatedtime());
				holder.newsTitle.setText(list.get(position).getNewsTitle());
				 
				holder.image1=(SmartImageView) convertView.findViewById(R.id.citynews_item2_right_img);
				holder.image1.setImageUrl(list.get(position).getBasePath()+list.get(position).getImagelist().get(0).getImageName());
				holder.visitTextView=(TextView) convertView.findViewById(R.id.citynews_item2_right_image);
				holder.numTextView=(TextView) convertView.findViewById(R.id.citynews_item2_right_lovenum);
				
			    if(list.get(position).getCommentNum()>999){
					 holder.numTextView.setText(list.get(position).getCommentNum()+"+");
				 }else{
					 holder.numTextView.setText(list.get(position).getCommentNum()+"");
				 }
				 if(list.get(position).getVisitNum()>999){
					 holder.visitTextView.setText(list.get(position).getVisitNum()+"+");
				 }else{
					 holder.visitTextView.setText(list.get(position).getVisitNum()+""); 
				 }
						
						 
			  }
	    }
	    // Tagging and the click handler apply to whichever layout was inflated above.
	    convertView.setTag(holder);
	    // The handler captures the final position parameter, so each row opens the item it was
	    // built for; a new listener is set on every call.
	    convertView.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,NewsContentActivity.class);
				// The article screen receives the ID under the key "newsId", and it is started
				// from the context passed to the constructor.
				intent.putExtra("newsId", list.get(position).getNewsID());
				Log.i("cs", list.get(position).getNewsID());
				context.startActivity(intent);
					
			}
	    });
		return convertView;
	}
	
	/**
	 * Holds one row's views; which fields are filled depends on the layout: the text-only row sets
	 * the four text views, the single-image rows add image1, and the three-image row sets image1
	 * to image3.
	 */
	public static class ViewHolder{
		  public TextView newsTitle;
		  public TextView visitTextView;
		  public TextView newsTime;
		 public TextView numTextView;
		 public ImageView showImageView;
		 public SmartImageView image1;
		 public SmartImageView image2;
		 public SmartImageView image3;
	}

}
