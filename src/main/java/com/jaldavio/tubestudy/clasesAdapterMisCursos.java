package com.jaldavio.tubestudy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Filas de las clases de uno de mis cursos (Tab2ActivityCursos): título, minutos, porcentaje
 * visto, marca de terminada y la última clase reproducida resaltada.
 */
class clasesAdapterMisCursos extends BaseAdapter {

    private Context mcontext;
    private List<Clases> list;

    private LayoutInflater inflater;

    public clasesAdapterMisCursos(Context context, List<Clases> listaClases) {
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
        return position;
    }

    public class ViewHolder {
        LinearLayout fondoClase;
        TextView titulo;
        TextView minutos;
        TextView porcentaje;
        TextView terminada;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_clases_miscursos, null);
            holder.fondoClase = (LinearLayout) convertView.findViewById(R.id.layoutFondoClase);
            holder.titulo = (TextView) convertView.findViewById(R.id.txtTituloClase);
            holder.minutos = (TextView) convertView.findViewById(R.id.txtMinutosClase);
            holder.porcentaje = (TextView) convertView.findViewById(R.id.txtPorcentajeClase);
            holder.terminada = (TextView) convertView.findViewById(R.id.txtClaseTerminada);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Clases clase = list.get(position);

        holder.titulo.setText(clase.getTitulo());
        holder.minutos.setText(clase.getTiempoVideoMin() + mcontext.getString(R.string.min));
        holder.porcentaje.setText(clase.getPorcentajeReproducido() + "%");

        if (clase.isTerminado()) {
            holder.terminada.setVisibility(View.VISIBLE);
        } else {
            holder.terminada.setVisibility(View.INVISIBLE);
        }

        // la última clase reproducida se resalta; las dos ramas porque la fila se reutiliza
        if (clase.isUltimoReproducido()) {
            holder.fondoClase.setBackgroundColor(Color.parseColor("#FFF3E0"));
            holder.titulo.setTextColor(Color.parseColor("#FFB95B03"));
        } else {
            holder.fondoClase.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.titulo.setTextColor(Color.parseColor("#000000"));
        }

        return convertView;
    }

}
