/*
 * Binds a list of Listas objects to rows inflated from list_item_buscar. Each row shows a
 * Picasso-loaded thumbnail, the name cut to 59 characters, the author, and the class count or a
 * "getting classes" text. A marker is shown when the course is one of the user's own. Rows are
 * recycled by storing a ViewHolder in the view's tag, and the position doubles as the item id.
 */
package com.jaldavio.tubestudy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

     class BuscarAdapter extends BaseAdapter {

    private List<Listas> list;
    private Context mcontext;
    private LayoutInflater inflater;


         public BuscarAdapter(Context context, List<Listas> lista) {
        // The caller's list is kept by reference, so later changes to it appear after the adapter
        // is told the data changed.
        this.list = lista;
        this.mcontext = context;
        inflater = LayoutInflater.from(mcontext);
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
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public  View getView(int position, View convertView, ViewGroup parent) {

        inflater = LayoutInflater.from(mcontext);


        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_buscar, null);
            convertView.setTag(holder);
        } else {
            // view already defined, retrieve view holder
            holder = (ViewHolder) convertView.getTag();
        }

        // The child views are looked up again on every call, recycled rows included, so the holder
        // always points at this row's own views.
        holder.thumbnail = (ImageView) convertView.findViewById(R.id.video_thumbnail);
        holder.title = (TextView) convertView.findViewById(R.id.video_title);
        holder.description = (TextView) convertView.findViewById(R.id.video_description);
        holder.nVideos = convertView.findViewById(R.id.txtNVideos);
        holder.layoutMarcaMiCurso = convertView.findViewById(R.id.layoutMarcaMiCurso);

        holder.relativeFondoItem = convertView.findViewById(R.id.relativeFondoItem);
        holder.linearFondoItem = convertView.findViewById(R.id.linearFondoItem);


        // On an image load error the row shows no image (not the recycled one); the title,
        // author and count are still set.
        try {

            Listas listas = list.get(position);

            Picasso.with(mcontext).load(listas.getImagen()).into(holder.thumbnail);

        } catch (Exception e){
            Picasso.with(mcontext).cancelRequest(holder.thumbnail);
            holder.thumbnail.setImageDrawable(null);
        }


        String nombre = list.get(position).getNombre();
       // Only names longer than 60 characters are cut, and they keep the first 59 characters with
       // no ellipsis: a 70-character name shows 59 characters, while a 60-character name stays
       // whole.
       if (nombre.length()>60)nombre = nombre.substring(0, 59);


        holder.title.setText(nombre);
        holder.description.setText(list.get(position).getAutor());

        // A count of 0 or less shows the placeholder text; a count of 12 shows "12" followed
        // directly by the clases string, with no separator added here.
        if (list.get(position).getnVideos()<1)holder.nVideos.setText(R.string.obteniendoclases);
        else holder.nVideos.setText(list.get(position).getnVideos()+ mcontext.getString(R.string.clases));


        // Both branches set visibility because a recycled row keeps the previous item's state;
        // INVISIBLE keeps the marker's space, so the row layout does not shift.
        if (list.get(position).isMiCurso()) holder.layoutMarcaMiCurso.setVisibility(View.VISIBLE);
        else holder.layoutMarcaMiCurso.setVisibility(View.INVISIBLE);

        return convertView;
    }






    /**
     * Cached per row view through setTag/getTag.
     */
    public class ViewHolder {
        ImageView thumbnail;
        TextView title;
        TextView description;
        TextView nVideos;

        RelativeLayout layoutMarcaMiCurso;

        RelativeLayout relativeFondoItem;
        LinearLayout linearFondoItem;
    }


}
