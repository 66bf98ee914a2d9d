/*
 * Turns a list of Clases into list rows that show the title and minutes. Rows are recycled, and a
 * ViewHolder kept as each row's tag avoids repeated view lookups. The list is kept by reference,
 * not copied, and each position also serves as the item id.
 */
package com.jaldavio.tubestudy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Filas de las clases de un curso en la vista previa (Tab2Activity): título y minutos.
 */
class clasesAdapter extends BaseAdapter {

    /**
     * Package-visible, so the subclass reuses this context, list and inflater.
     */
    Context mcontext;
    List<Clases> list;

    LayoutInflater inflater;

    public clasesAdapter(Context context, List<Clases> listaClases) {
        this.list = listaClases;
        mcontext = context;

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
        // Because the id is the position, an item's id changes if the list is reordered.
        return position;
    }

    public class ViewHolder {
        TextView titulo;
        TextView minutos;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when no recycled row is offered; a recycled row brings back
        // its holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout params of the row's root in the XML are
            // not applied.
            convertView = inflater.inflate(R.layout.list_item_clases, null);
            holder.titulo = (TextView) convertView.findViewById(R.id.txtTituloClase);
            holder.minutos = (TextView) convertView.findViewById(R.id.txtMinutosClase);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Clases clase = list.get(position);

        holder.titulo.setText(clase.getTitulo());
        // The number followed by the min string; for example, 7 gives "7" plus that resource text.
        holder.minutos.setText(clase.getTiempoVideoMin() + mcontext.getString(R.string.min));

        return convertView;
    }

}
