/*
 * Binds each course in a shared list to a row showing a thumbnail, a shortened title and author,
 * the class count and completion progress. Rows are recycled through a ViewHolder stored as the
 * view tag. Tapping a row's options button records the row in MainActivity.nOpcionesCurso and
 * opens the options panel held in TabFragment3's static views.
 */
package com.jaldavio.tubestudy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

class MisCursosAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private List<Listas> list;
    private Context mcontext;

    public MisCursosAdapter(Context context, List<Listas> list) {
        // Keeps the caller's list object, so notifyDataSetChanged after changing that list is
        // enough to refresh.
        this.list = list;
        this.mcontext = context;
        try {
            inflater = LayoutInflater.from(mcontext);
        } catch (Exception e) {
            inflater = LayoutInflater.from(mcontext);
        }

    }



    @Override
    public int getCount() { return list.size(); }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i){
        // The row position doubles as the id, so an id follows the position, not the course, when
        // items move.
        return i;
    }

    @Override
    @SuppressLint({"InflateParams", "ViewHolder"})

    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View rowView;
        // A new row is inflated and its child views cached in a ViewHolder only when no recycled
        // view is offered.
        if (view == null) {
            viewHolder=new ViewHolder();

            rowView= inflater.inflate(R.layout.list_item_row_miscursos, null);
            viewHolder.thumbnail=(ImageView)rowView.findViewById(R.id.video_thumbnail);
            viewHolder.title=(TextView)rowView.findViewById(R.id.video_title);
            viewHolder.description=(TextView)rowView.findViewById(R.id.video_description);
            viewHolder.nVideos=(TextView)rowView.findViewById(R.id.txtNVideos);
            viewHolder.barraDeProgresoCurso=(ProgressBar)rowView.findViewById(R.id.progressBarMiscursos);
            viewHolder.txtPorcentajeMisCursos=(TextView)rowView.findViewById(R.id.txtPorcentajeMisCursos);
            rowView.setTag(viewHolder);

        } else{
            viewHolder=(ViewHolder)view.getTag();
            rowView=view;

        }

            Listas listas=list.get(position);
            // Swaps hqdefault.jpg for mqdefault.jpg in the image URL, so .../hqdefault.jpg becomes
            // .../mqdefault.jpg; other URLs load unchanged.
            String imagen = listas.getImagen().replace("hqdefault.jpg", "mqdefault.jpg");
        try{
            Picasso.with(mcontext).load(imagen  ).into(viewHolder.thumbnail);
        }catch (Exception e){
            // no image rather than the recycled row's
            Picasso.with(mcontext).cancelRequest(viewHolder.thumbnail);
            viewHolder.thumbnail.setImageDrawable(null);
        }
        String textoTitulo=listas.getNombre();
        // Titles over 43 characters keep the first 44 plus ...; a 50-character title shows 44
        // characters and the ellipsis, and a 44-character one keeps all 44 plus ....
        if(textoTitulo.length()>43) {
             String textRecortado = textoTitulo.substring ( 0,44 );
             textoTitulo=textRecortado + "...";
        }
        viewHolder.title.setText(textoTitulo);
        String textoAutor=listas.getAutor();
        // Authors over 35 characters keep the first 35 plus ..., so 40 characters become 35 and
        // the ellipsis.
        if(textoAutor.length()>35) {
            String textRecortado = textoAutor.substring ( 0,35 );
            textoAutor=textRecortado + "...";
        }
        viewHolder.description.setText(textoAutor);
        viewHolder.nVideos.setText(listas.getnVideos()+mcontext.getString(R.string.clases));



        // setProgressTintList exists from API 21, so older devices keep the default bar color.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewHolder.barraDeProgresoCurso.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#"+"FFB95B03")));

        }
        // The same percentage drives the bar and the label; a value of 40 sets the bar to 40 and
        // the text to 40%.
        viewHolder.barraDeProgresoCurso.setProgress(listas.getPorcetajeRealizadoCurso());
        viewHolder.txtPorcentajeMisCursos.setText((listas.getPorcetajeRealizadoCurso())+"%");

        //Opciones en el imagebutton
        viewHolder.imgOpcionesCurso =  (LinearLayout)rowView.findViewById( R.id.imgOpcionesCurso );
        // The listener is set again on every bind, so a recycled row reports its current position
        // rather than the one it was built for.
        viewHolder.imgOpcionesCurso.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.nOpcionesCurso=position;
                MuestraOpcionesCurso();

            }
        } );


        return rowView;
    }


    /**
     * Slides in TabFragment3's options panel over 300 ms, shows its dark backdrop fading to 0.7
     * alpha over 400 ms, makes opcion3Curso visible and marks the panel open; TabFragment3 must
     * have created these static views first.
     */
    private void MuestraOpcionesCurso() {
        Animation animacionMostrarOpciones = AnimationUtils.loadAnimation(mcontext, R.anim.anim_mostrar_opcionesclase);
        animacionMostrarOpciones.setDuration(300);
        TabFragment3.layoutOpcionesMisCursos.startAnimation(animacionMostrarOpciones);
        TabFragment3.fondoOscuroOpcionesMisCursos.setVisibility(View.VISIBLE);
        TabFragment3.layoutOpcionesMisCursos.setVisibility(View.VISIBLE);
        TabFragment3.opcion3Curso.setVisibility(View.VISIBLE);
        TabFragment3.fondoOscuroOpcionesMisCursos.animate().alpha(0.7f).setDuration(400).setListener(null).start();
        MainActivity.opcionesCursoDesplegadas =true;
    }



    /**
     * Caches a row's child views so recycled rows skip findViewById; imgOpcionesCurso is still
     * looked up on each bind.
     */
    public class ViewHolder{
        ImageView thumbnail;
        TextView title;
        TextView description;
        TextView nVideos;
        TextView txtPorcentajeMisCursos;
        ProgressBar barraDeProgresoCurso;
        LinearLayout imgOpcionesCurso;

    }


}
