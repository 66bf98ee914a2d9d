/*
 * Binds a list of featured Listas courses to rows inflated from row_losmas_vistos. Each row shows
 * a Picasso-loaded image and the course name, shortened with an ellipsis. Rows are recycled by
 * keeping a ViewHolder in the view's tag, so child views are looked up only when a row is first
 * inflated. The position doubles as the item id.
 */
package com.jaldavio.tubestudy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

class DestacadoAdapter extends BaseAdapter {

    private List<Listas> list;
    private Context mcontext;
    private LayoutInflater inflater;

    public DestacadoAdapter(Context context, List<Listas> lista) {

        // Kept by reference, so changes to the caller's list change what getCount and getItem
        // report.
        this.list = lista;
        this.mcontext = context;
        try {
            inflater = LayoutInflater.from(mcontext);
        }catch (Exception e){
            inflater = LayoutInflater.from(mcontext);
        }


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



        ViewHolder holder = null;
        // Unlike BuscarAdapter, the child views are found only on first inflation; a recycled row
        // reuses the holder's references.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_losmas_vistos, null);
            holder.imgLosMasVistos = convertView.findViewById(R.id.imgLosMasVistos);
            holder.txtTituloCursoLosMasVistos = convertView.findViewById(R.id.txtTituloCursoLosMasVistos);
            convertView.setTag(holder);
        } else {
            // view already defined, retrieve view holder
            holder = (DestacadoAdapter.ViewHolder) convertView.getTag();
        }

        Listas listas = list.get(position);
        String nombre = listas.getNombre();
        // Names longer than 45 characters keep their first 44 characters plus "...": a
        // 50-character name becomes 47 characters, while a 45-character name stays whole.
        if(nombre.length()>45){
           nombre = nombre.substring(0,44) + "...";
      }

        // On an image load error the row shows no image (not the recycled one), and the title
        // below is still set.
        try {
            Picasso.with(mcontext).load(listas.getImagen()).into(holder.imgLosMasVistos);
        } catch (Exception e){
            Picasso.with(mcontext).cancelRequest(holder.imgLosMasVistos);
            holder.imgLosMasVistos.setImageDrawable(null);
        }

        // Set on every call, so a recycled row never shows the previous item's title.
        holder.txtTituloCursoLosMasVistos.setText(nombre);

        return convertView;
    }

    public class ViewHolder {
        ImageView imgLosMasVistos;
        TextView txtTituloCursoLosMasVistos;

    }
}
