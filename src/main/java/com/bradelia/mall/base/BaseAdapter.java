package com.bradelia.mall.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradelia.mall.app.AppContext;

import java.util.ArrayList;

/**
 * List adapter over an ArrayList that hands each row's view to getItemView. Subclasses must set
 * itemViewResource, either through AdapterEntityList or themselves, before rows are drawn.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    /**
     * The internal View layout file ID.
     */
    protected int itemViewResource;

    /**
     * The data object list
     */
    protected ArrayList<T> entityList = new ArrayList<T>();

    /**
     * The data context.
     */
    protected AppContext context;

    /**
     * The List container.
     */
    protected LayoutInflater listContainer;

    /**
     * Leaves context and listContainer null, so AdapterEntityList must be called before any row is
     * inflated.
     */
    public BaseAdapter() {}

    public BaseAdapter(AppContext context, ArrayList<T> datas) {
        this.context = context;
        this.listContainer = LayoutInflater.from(context);  //LayoutInflater created from the 'context'
        // The list is stored as given, not copied, so changes the caller makes show up on the next
        // getCount or getView.
        this.entityList = datas;
    }


    /**
     * Sets the context, the data list and the item layout.
     * @param context
     * @param param_entity_list List
     * @param resource The internal view resource ID. (ResourceID)
     */
    public void AdapterEntityList(AppContext context,ArrayList<T> param_entity_list, int resource)
    {
        this.context          = context;
        this.listContainer    = LayoutInflater.from(context);
        this.itemViewResource = resource;
        // A null list here makes getCount throw, so callers pass an empty list for no data.
        this.entityList       = param_entity_list;
    }

    /**
     *The number of data in the list.
     */
    public int getCount() {
        return entityList.size();
    }

    /**
     * Get the Object data in the specified list position.
     */
    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
        return entityList.get(position);
    }

    /**
     *Always 0; items have no stable IDs.
     */
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Get the view of the current list. This method will be called in this way:
     * 		First call the method getCount() to get the number of datas on the list,
     * 		Assume the return value of this method is n,
     * 		So the next method getView()will be called n times since the getView() n times.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //Get Object from Position.
        T entity = getItem(position);
        // convertView is the recycled row, or null when the list has none to reuse, and
        // getItemView must handle both.
        return getItemView(entity ,position, convertView/**Convert, this is the key to the retrieval of old data*/);
    }

    /**
     * 自己扩展去获取每个item的view对象。
     * @param position  Data position in the list.
     * @param convertView An internal interface object to set, fill, get properties, etc. of the data.
     * @param entity  Object
     * @return The view to set in the list represented by the data.
     * @see #getView(int, View, ViewGroup)
     */
    protected abstract View getItemView(T entity, int position, View convertView);
}
