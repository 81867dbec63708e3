package transform.trans3D;

import eutil.Survey.point3d;

import java.io.Writer;
import java.util.List;

import javafx.util.Pair;

/**
 * Implementations fit with LSM first, then map points either way with UCS_WCS and WCS_UCS.
 */
public interface Trans3D<T extends point3d> {

    /**
     * 最小二乘法计算转换关系
     * @param target_original 目标点与原始点的点对
     * @param os 计算过程输出，可为null
     */
    public void LSM(List<Pair<T, T>> target_original, Writer os);
    /**
     * 从用户坐标系转换为世界坐标系。
     * @param ucs
     * @return 
     */
    public T UCS_WCS(T ucs);
    /**
     * 从世界坐标系转换为用户坐标系。
     * @param wcs
     * @return 
     */
    public T WCS_UCS(T wcs);
    
}
