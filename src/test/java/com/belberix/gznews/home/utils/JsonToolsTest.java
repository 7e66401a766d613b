/*
 * Runs the JsonTools parsers on small hand-written JSON with single-quoted keys. List parsers read
 * a named array and build one bean per element; object parsers read the top level or a wrapped
 * key. The tests cover how each parser treats missing keys, defaults and bad input. Several cases
 * show a list parser stopping at the first element that lacks a required key, while other missing
 * keys fall back to defaults.
 */
package com.belberix.gznews.home.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belberix.gznews.home.bean.Comment;
import com.belberix.gznews.home.bean.FaComment;
import com.belberix.gznews.home.bean.MyDonate;
import com.belberix.gznews.home.bean.Navigator;
import com.belberix.gznews.home.bean.NewsContent;
import com.belberix.gznews.home.bean.NewsTitle;
import com.belberix.gznews.home.bean.PoProjectBean;
import com.belberix.gznews.home.bean.SubCommet;
import com.belberix.gznews.self.bean.MyLike;
import com.belberix.gznews.self.bean.MyTalk;
import com.belberix.gznews.self.bean.User;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonToolsTest {

    /**
     * Builds a news object with the keys these parsers need; extra is placed before the closing
     * brace to add optional keys.
     */
    private static String news(String id, String extra) {
        return "{'id':'" + id + "','title':'T" + id + "','resume':'r','author':'a','basePath':'http://h/',"
                + "'mainPic':'m.png','thumbnail':'t','originalLink':'o','state':'1',"
                + "'imagelist':[{'id':'i1','newsid':'" + id + "','newsimage':'p.png'}],"
                + "'content':'c','createdtime':'2015-01-01'" + extra + "}";
    }

    @Test
    public void newsListsReadTheirKeysAndStopAtAMissingRequiredOne() {
        String full = news("1", ",'isFocus':1,'isUserOperate':0,'imageNum':1,'commentNum':1200,'visitNum':7");
        String noOptionals = news("2", ",'isFocus':0,'isUserOperate':0");
        // Has no isFocus key at all.
        String noFocus = news("3", "");
        // Passing "ignored" as the key still yields rows, so this parser reads the Rows array
        // itself.
        List<NewsTitle> list = JsonTools.convert2ListNewsTitle("ignored",
                "{'Rows':[" + full + "," + noOptionals + "," + noFocus + "," + full + "]}");
        // The third element lacks isFocus, so parsing stops there: only the first two are kept,
        // and the trailing full element is never reached.
        assertEquals(2, list.size());
        NewsTitle first = list.get(0);
        assertEquals("1", first.getNewsID());
        assertEquals(1, first.getIsFocus());
        // commentNum 1200 comes back as a long.
        assertEquals(1200L, first.getCommentNum());
        assertEquals("p.png", first.getImagelist().get(0).getImageName());
        // visitNum and imageNum, missing from the second element, default to 0.
        assertEquals(0L, list.get(1).getVisitNum());
        assertEquals(0, list.get(1).getImageNum());

        // the search parser needs no isFocus
        List<NewsTitle> found = JsonTools.convert3ListNewsTitle("Rows", "{'Rows':[" + noFocus + "]}");
        // The search parser accepts the element that has no isFocus.
        assertEquals("T3", found.get(0).getNewsTitle());
    }

    @Test
    public void navigatorsAndCategories() {
        // The second navigator has only an id, yet it is kept.
        List<Navigator> navs = JsonTools.convert2ListNavigatorList("Rows",
                "{'Rows':[{'id':'1','name':'n','ntype':'Category','content':'5','Weight':'3'},{'id':'2'}]}");
        assertEquals(2, navs.size());
        // In lists, weight is read from the key Weight with a capital W.
        assertEquals("3", navs.get(0).getWeight());
        // A missing ntype comes back as empty text rather than null.
        assertEquals("", navs.get(1).getNtype());

        // The single-object parser reads a lowercase weight key, unlike the list parser.
        Navigator link = JsonTools.convertlinkListNavigatorList("{'id':'9','ntype':'Link','weight':'4'}");
        assertEquals("4", link.getWeight());
        assertEquals("Link", link.getNtype());
        // A JSON array instead of an object gives null.
        assertNull(JsonTools.convertlinkListNavigatorList("[]"));

        // The second category has no Weight, yet the call succeeds and the first category's weight
        // 2 is read.
        assertEquals("2", JsonTools.convert2ListCategoryList("Rows",
                "{'Rows':[{'id':'7','name':'c','style':'s','picture':'p','state':'1','Weight':'2'},"
                        + "{'id':'8','name':'c','style':'s','picture':'p','state':'1'}]}").get(0).getWeight());
    }

    @Test
    public void objectParsersReadTopLevelOrWrappedKeys() {
        // This JSON has no return key, so the fields are read from the top-level object.
        NewsContent item = JsonTools.convert2NewsContent("return", news("5",
                ",'isCollection':'1','commentNum':'4','collectionNum':2"));
        assertEquals("5", item.getNewsID());
        // createdtime becomes the news time.
        assertEquals("2015-01-01", item.getNewsTime());
        // commentNum given as the string '4' is read as the number 4.
        assertEquals(4, item.getCommentNum());
        assertEquals("1", item.getIsCollection());

        // Here the news object sits under target and is read from there.
        NewsContent mine = JsonTools.convert2mynews("target", "{'code':0,'target':" + news("6", "") + "}");
        assertEquals("6", mine.getNewsID());

        User user = JsonTools.convert2user("target",
                "{'code':0,'target':{'id':'u1','name':'n','phonenum':'138','headerImg':'h.png'}}");
        assertEquals("u1", user.getUserID());
        // phonenum becomes the user's phone number.
        assertEquals("138", user.getUserTel());

        // Settings are read from the top level; version 12 comes back as text.
        assertEquals("12", JsonTools.convert2AppSetting("{'name':'n','about':'a','bigIcon':'b','smallIcon':'s',"
                + "'firstImage':'f','backgroundImage':'bg','navigationTemplate':'n','categoryTemplate':'c',"
                + "'skin':'s','mapAddress':'m','version':'12'}").getVersion());
        assertEquals(3, JsonTools.convert2Appdownloads("{'code':3,'msg':'m'}").getCode());
    }

    @Test
    public void messageIsNullWhenMissingOrNotAnObject() {
        // The number 444 is returned as text.
        assertEquals("444", JsonTools.convert2Message("code", "{'code':444}"));
        // A missing key gives null.
        assertNull(JsonTools.convert2Message("Total", "{'code':0}"));
        // Input that is not a JSON object also gives null instead of throwing.
        assertNull(JsonTools.convert2Message("code", ""));
    }

    @Test
    public void commentsTakeDefaultsAndRepliesFollowTheirRow() {
        // Shared comment prefix left open, so each use adds its own keys and the closing brace.
        String c = "{'id':'c1','newsid':'1','name':'n','userid':'u','headerImg':'h','content':'x',"
                + "'createdtime':'t','title':'T'";
        List<Comment> comments = JsonTools.convert2Comment("Rows",
                "{'Rows':[" + c + ",'PraiseNum':'3','isPraise':'1'}," + c + "}]}");
        assertEquals("3", comments.get(0).getPraiseNum());
        assertEquals("1", comments.get(0).getIspraise());
        // Missing PraiseNum and isPraise default to "0", while a missing subname stays null.
        assertEquals("0", comments.get(1).getPraiseNum());
        assertEquals("0", comments.get(1).getIspraise());
        assertNull(comments.get(1).getSubname());

        // Each top-level row is followed by its replies, so the flat order is a, r1, r2, b, c.
        List<Object> flat = JsonTools.convert2ReplyList("{'Rows':[{'id':'a','reply':[{'id':'r1','rname':'x'},{'id':'r2'}]},"
                + "{'id':'b'},{'id':'c','reply':[]}]}");
        assertEquals(5, flat.size()); // b has no reply array and c still follows it
        assertEquals("a", ((SubCommet) flat.get(0)).getId());
        // r1's rname x is read into the reply object.
        assertEquals("x", ((FaComment) flat.get(1)).getRname());
        assertEquals("b", ((SubCommet) flat.get(3)).getId());
        assertEquals("c", ((SubCommet) flat.get(4)).getId());
    }

    @Test
    public void donationsAndAccountLists() {
        // The second project has no weight and is left out, so one project remains.
        List<PoProjectBean> projects = JsonTools.convertPoProjectBeans(
                "[{'code':'p1','name':'n','MainPicture':'m','weight':2},{'code':'p2','name':'n','MainPicture':'m'}]");
        assertEquals(1, projects.size());
        assertEquals(2, projects.get(0).getProjectWeight());
        assertEquals("d", JsonTools.convertPoProjectBean(
                "{'code':'p1','name':'n','MainPicture':'m','Details':'d'}").getProjectDetails());
        // Text that cannot be parsed gives null instead of throwing.
        assertNull(JsonTools.convertPoProjectBean("not json"));

        List<MyDonate> donations = JsonTools.convert2MyDonate("Rows", "{'Rows':[{'Code':'o1','PayType':20,"
                + "'State':'20','ItemCode':'p1','ItemName':'n','Price':'9.5','phone':'','realName':'',"
                + "'createdTime':'t'}]}");
        // PayType given as the number 20 is read as an int; Price stays the text 9.5.
        assertEquals(20, donations.get(0).getPayType());
        assertEquals("9.5", donations.get(0).getPrice());

        List<MyTalk> talks = JsonTools.convert2MyTalk("Rows",
                "{'Rows':[{'id':'c9','title':'T','createdtime':'t','content':'x','newsid':'n5'}]}");
        assertEquals("n5", talks.get(0).getNewsId());

        List<MyLike> likes = JsonTools.convert2MyLike("Rows",
                "{'Rows':[{'id':'n1','title':'T','createdtime':'t','collectionNum':3}]}");
        assertEquals(3, likes.get(0).getCollectionNum());
        // commentnumber is absent here and defaults to "0".
        assertEquals("0", likes.get(0).getCommentnumber());

        // The second notice has only an id, while the first is read in full.
        assertEquals("n2", JsonTools.convert2noticeList("Rows", "{'Rows':[{'id':'1','title':'t','newsid':'n2',"
                + "'content':'c','pushTime':'p'},{'id':'2'}]}").get(0).getNewsId());
        // An element with only an id is not kept, so this list is empty.
        assertTrue(JsonTools.convert2noticeList("Rows", "{'Rows':[{'id':'2'}]}").isEmpty());
    }
}
