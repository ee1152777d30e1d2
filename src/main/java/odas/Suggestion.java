/*
 * Generates candidate next steps for a folding diagram: each enabled axiom builds fold lines from
 * the current vertices and edges, and each line is tried as a valley, mountain or unfold fold on a
 * copy of the diagram. The entry point is recursiveSuggest, which calls suggest per diagram;
 * suggest dispatches to the getByAxiom methods, which pass lines to makeDiagrams or
 * makeValleyFoldDiagrams; those split faces along the line and hand the pieces to foldValley,
 * foldMountain or foldAndUnfold, with fold2 used when no unsplit faces remain. All state is
 * static: the public flags steer every call, and flList collects used fold lines. suggest resets
 * flList before each diagram, so a fold line blocks repeats only within one diagram's pass.
 * Results are merged through addDiagrams, which can drop diagrams whose shape value matches one
 * already kept.
 */
package odas;

import java.awt.geom.CubicCurve2D;
import java.awt.geom.QuadCurve2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ListIterator;

import odas.geom.Arrow;
import odas.geom.Diagram;
import odas.geom.Edge;
import odas.geom.Face;
import odas.geom.FoldLine;
import odas.geom.GeomUtil;
import odas.geom.Halfedge;
import odas.geom.Vec2D;
import odas.geom.Vertex;

/**
 * Holds no instance state; every member is static, so the configuration flags apply to all callers
 * at once.
 */
public class Suggestion {
	/**
	 * 展開図の展開を再帰的に計算して生成する.その際の再帰深度の指定
	 * @see #recursiveSuggest(ArrayList, int)
	 */
	public static int recusiveDepth = 1;

	/**
	 * 推奨される折り線の取得に用いる公理の指定.
	 * indexは0始まり,index順に公理1から公理7まで.
	 */
	public static boolean[] isUseAxiom = { true, true, true, false, false,
			false, false };
	/**
	 * 生成する折り線の種類の指定. index順に谷折り線,山折り線,展開線. falseの種類の折り線は生成されない.
	 */
	public static boolean[] foldingType = { true, true, false };
	/**
	 * Diagram生成の際に,類似図形を削除するかどうかの指定.<br>
	 * @see #isDuplicated(ArrayList, Diagram)
	 */
	public static boolean removeDuplications = true;
	/**
	 * 難しい折り線を推奨しないかどうかの指定.<br>
	 * @see #isMirrorPointOnEdge(Vec2D, Vec2D[], Vec2D, Vec2D)
	 * @see #isMirrorEdgeOverlapEdge(Vec2D, Vec2D, Vec2D[], Vec2D, Vec2D)
	 */
	public static boolean removeDiffcultFolding = false;
	/**
	 * When true, recursiveSuggest orders its result by descending anglePriority after numbering
	 * the diagrams.
	 */
	public static boolean isSortByAnglePriority = true;

	/**
	 * Fold lines already turned into diagrams during the current suggest pass, consulted by
	 * isFoldLineOverlapped. Entries are added by the valley and unfold builders only, and the
	 * stored array is the one they clipped to the face crossings.
	 */
	private static ArrayList<Vec2D[]> flList = new ArrayList<Vec2D[]>();
	/**
	 * Shared tolerance for point-on-line tests, tangent detection, parallel-line detection and
	 * shape comparison.
	 */
	private static double eps = 1E-6;

	/**
	 * Runs the enabled axioms in order 1 to 7 on one diagram and merges their results through
	 * addDiagrams, so duplicate removal also applies across axioms.
	 */
	private static ArrayList<Diagram> suggest(Diagram diag) {
		ArrayList<Diagram> ret = new ArrayList<Diagram>();
		ArrayList<Diagram> tmp = null;
		// Reset per diagram; a line used while expanding one diagram must not block the same line
		// on another diagram.
		flList = new ArrayList<Vec2D[]>();
		for (int i = 0; i < 7; i++) {
			if (isUseAxiom[i]) {
				if (i == 0) {
					tmp = getByAxiom1(diag);
				} else if (i == 1) {
					tmp = getByAxiom2(diag);
				} else if (i == 2) {
					tmp = getByAxiom3(diag);
				} else if (i == 3) {
					tmp = getByAxiom4(diag);
				} else if (i == 4) {
					tmp = getByAxiom5(diag);
				} else if (i == 5) {
					tmp = getByAxiom6(diag);
				}else {
					tmp = getByAxiom7(diag);
				}
				addDiagrams(ret, tmp);
			}
		}

		return ret;
	}

	/**
	 * Diagramの展開を再帰的に行うメソッド.<br>
	 * @param dlist 展開するDiagramのリスト
	 * @param n 再帰の深度
	 * @return 展開結果を格納したDiagramのリスト
	 */
	public static ArrayList<Diagram> recursiveSuggest(
			ArrayList<Diagram> dlist, int n) {
		// Expands every input diagram once and concatenates the results. For n > 1 the whole
		// result is expanded again, and only the deepest non-empty level is returned. For example,
		// with n = 2 and input [D], level 1 might give [A, B]; if expanding A and B gives nothing,
		// [A, B] is returned unchanged.
		ArrayList<Diagram> ret = new ArrayList<Diagram>();
		for (Diagram d : dlist) {
			ArrayList<Diagram> tmp = suggest(d);
			if (!tmp.isEmpty()) {
				ret.addAll(tmp);
			}
		}
		if (n > 1) {
			ArrayList<Diagram> tmp = recursiveSuggest(ret, n - 1);
			if (!tmp.isEmpty()) {
				ret.clear();
				ret.addAll(tmp);
			}
		}
		// Numbers the diagrams in list order before sorting, so index keeps their order of
		// generation.
		int count = 0;
		for (Diagram d : ret) {
			d.index = count++;
		}
		if (isSortByAnglePriority) {
			Collections.sort(ret, new Comparator<Diagram>() {

				@Override
				public int compare(Diagram o1, Diagram o2) {

					// Higher anglePriority comes first; Collections.sort is stable, so ties keep
					// their generation order.
					return o2.anglePriority - o1.anglePriority;
				}
			});
		}
		return ret;
	}

	/**
	 * Axiom 1: the line through each pair of vertices at distinct positions. The j > i loop visits
	 * each unordered pair once.
	 */
	private static ArrayList<Diagram> getByAxiom1(Diagram d) {
		ArrayList<Diagram> ret = new ArrayList<Diagram>();
		int n = d.vertices.size();
		for (int i = 0; i < n; i++) {
			Vertex v0 = d.vertices.get(i);
			for (int j = i + 1; j < n; j++) {
				Vertex v1 = d.vertices.get(j);
				// 頂点の組が同じ位置にないかを判別
				if (!v0.hasEqualValue(v1)) {
					// 折り線が既に使われていないかは,makeDiagramsの中で判別する.
					Vec2D[] foldline = new Vec2D[] { new Vec2D(v0.p),
							new Vec2D(v1.p) };
					// May return null when the line repeats a used one; addDiagrams accepts null.
					ArrayList<Diagram> tmp = makeDiagrams(d, foldline);
					addDiagrams(ret, tmp);
				}
			}
		}
		for (Diagram newd : ret) {
			newd.axiom = 1;
		}
		return ret;
	}

	/**
	 * Axiom 2: the perpendicular bisector of each vertex pair, which folds one vertex onto the
	 * other.
	 */
	private static ArrayList<Diagram> getByAxiom2(Diagram d) {
		ArrayList<Diagram> ret = new ArrayList<Diagram>();
		int n = d.vertices.size();
		for (int i = 0; i < n; i++) {
			Vertex v0 = d.vertices.get(i);
			for (int j = i + 1; j < n; j++) {
				Vertex v1 = d.vertices.get(j);
				// 頂点の組が同じ位置にないかを判別
				if (!v0.hasEqualValue(v1)) {
					// 折り線が既に使われてるかは,makeDiagramsの中で判別する.
					Vec2D[] foldline = GeomUtil.getPerpendiculerBisector(
							new Vec2D(v0.p), new Vec2D(v1.p));
					ArrayList<Diagram> tmp = makeDiagrams(d, foldline);
					addDiagrams(ret, tmp);
				}
			}
		}
		for (Diagram newd : ret) {
			newd.axiom = 2;
		}
		return ret;
	}

	/**
	 * Axiom 3: fold lines that lay one edge onto another, built from the two lines' intersection
	 * and the angle bisector there, or from the midline when the edges are parallel.
	 */
	private static ArrayList<Diagram> getByAxiom3(Diagram d) {
		ArrayList<Diagram> ret = new ArrayList<Diagram>();

		ArrayList<Edge> uniqueEdges = new ArrayList<Edge>();
		// <一意の辺だけを抽出>
		int n = d.edges.size();
		// An edge is dropped if any later edge overlaps it, so from each group of overlapping
		// edges only the last one in list order is kept.
		for (int i = 0; i < n; i++) {
			boolean f = false;
			Edge e0 = d.edges.get(i);
			for (int j = i + 1; j < n; j++) {
				Edge e1 = d.edges.get(j);
				if (GeomUtil.isLineOverlap(e0.sv.p, e0.ev.p, e1.sv.p, e1.ev.p)) {
					f = true;
					break;
				}
			}
			if (!f) {
				uniqueEdges.add(e0);
			}
		}
		// </>
		int n1 = uniqueEdges.size();
		for (int i = 0; i < n1; i++) {
			for (int j = i + 1; j < n1; j++) {
				// Copies are taken because the endpoints may be swapped below; the edges' own
				// points stay untouched.
				Vec2D l1s = new Vec2D(uniqueEdges.get(i).sv.p);
				Vec2D l1e = new Vec2D(uniqueEdges.get(i).ev.p);
				Vec2D l2s = new Vec2D(uniqueEdges.get(j).sv.p);
				Vec2D l2e = new Vec2D(uniqueEdges.get(j).ev.p);
				if (GeomUtil.isLineOverlap(l1s, l1e, l2s, l2e)) {
					continue;
				}
				Vec2D[] foldline = new Vec2D[2];
				Vec2D cross = GeomUtil.getCrossPointByLines(l1s, l1e, l2s, l2e);
				// Parallel edges: the midpoint of any point on one line and any point on the other
				// lies on the midline. Both points below are therefore on the midline, and they
				// differ as long as l1s and l1e differ.
				if (cross == null) {
					// 平行な二辺の場合,二辺の中間の直線を折り線とする
					foldline[0] = GeomUtil.midpoint(l1s, l2s);
					foldline[1] = GeomUtil.midpoint(l1e, l2s);
					
				} else {
					foldline[0] = cross; // 折り線始点は,二辺の交点
					boolean isOnEdge = false;
					// The edge that contains the intersection is made l1, so the endpoint checks
					// below only have to look at l1.
					if (GeomUtil.isRange(cross, l1s, l1e)) {
						// 交点が辺1上にある場合
						isOnEdge = true;
					} else if (GeomUtil.isRange(cross, l2s, l2e)) {
						// 交点が辺2上にある場合,辺1と辺2を入れ替える
						isOnEdge = true;
						Vec2D tmp = l1s;
						l1s = l2s;
						l2s = tmp;
						tmp = l1e;
						l1e = l2e;
						l2e = tmp;
					} else {
						// Neither edge contains the intersection. getBisectorVec returns a
						// direction, which becomes a point when it is added to the start point
						// after this block.
						foldline[1] = GeomUtil.getBisectorVec(l1s, cross, l2s); // 折り線終点は,
																				// 角の二等分線上
					}
					// An endpoint that coincides with the intersection would give a zero-length
					// direction, so the other endpoint of that edge is used as the arm of the
					// angle.
					if (isOnEdge) {
						// 交点と重なる端点を避けて,角の二等分線を求める
						if (cross.distanceTo(l1s) < eps) {
							if (cross.distanceTo(l2s) < eps) {
								foldline[1] = GeomUtil.getBisectorVec(l1e, cross, l2e);
							} else {
								foldline[1] = GeomUtil.getBisectorVec(l1e, cross, l2s);
							}
						}else if (cross.distanceTo(l1e) < eps) {
							if (cross.distanceTo(l2s) < eps) {
								foldline[1] = GeomUtil.getBisectorVec(l1s, cross, l2e);
							} else {
								foldline[1] = GeomUtil.getBisectorVec(l1s, cross, l2s);
							}
						} else {
							// 交点が辺1の内部にある場合,二本の二等分線を両方とも折り線にする
							foldline[1] = GeomUtil.getBisectorVec(l1s, cross, l2s);
							// The bisector comes back as a direction, and adding the start point
							// turns it into the second point of the line. The first bisector is
							// submitted here as a copy, since makeDiagrams clips and keeps the
							// array it is given, before foldline[1] is overwritten by the second.
							foldline[1].add(foldline[0]);
							if (isMirrorEdgeOverlapEdge(l1s, l1e, foldline,
									l2s, l2e)) {
								// The clone is a new array holding the same vectors. makeDiagrams
								// replaces array elements rather than moving the vectors, so the
								// line it records cannot be changed by the reassignment that
								// follows.
								ArrayList<Diagram> tmp = makeDiagrams(d,
										foldline.clone());
								addDiagrams(ret, tmp);
							}
							// Bisector of the adjacent, supplementary angle; together with the
							// first bisector it gives both candidate lines for an intersection
							// inside the edge.
							foldline[1] = GeomUtil.getBisectorVec(l1e, cross, l2s);
						}
					}
					// Turns the direction into the second point for every non-parallel case; the
					// parallel case already holds two points.
					foldline[1].add(foldline[0]);
				}
				// When removeDiffcultFolding is false this test always passes.
				if (isMirrorEdgeOverlapEdge(l1s, l1e, foldline, l2s, l2e)) {
					ArrayList<Diagram> tmp = makeDiagrams(d, foldline);
					addDiagrams(ret, tmp);
				}

			}
		}
		// Tags every collected diagram with the axiom that produced it.
		for (Diagram newd : ret) {
			newd.axiom = 3;
		}
		return ret;
	}

	/**
	 * Axiom 4: the line through a vertex perpendicular to an edge. It is built only when the foot
	 * of the perpendicular lies within the edge, and only as a valley fold, so it bypasses
	 * makeDiagrams, its used-line check and foldingType.
	 */
	private static ArrayList<Diagram> getByAxiom4(Diagram d) {
		ArrayList<Diagram> ret = new ArrayList<Diagram>();
		for (Edge e : d.edges) {
			for (Vertex v : d.vertices) {
				// 頂点が辺e上に存在する場合は除く
				if (GeomUtil.DistancePointToLine(v.p, e) < eps) {
					continue;
				}
				// 頂点から直線eへの垂線の足を求め,その点が辺e上にあるかを判定
				Vec2D ppd = GeomUtil.getNearestPointToLine(v.p, e.sv.p, e.ev.p);
				if (!GeomUtil.isRange(ppd, e.sv.p, e.ev.p)) {
					continue;
				}

				Vec2D[] foldline = new Vec2D[] { new Vec2D(v.p), ppd };
				ArrayList<Diagram> tmp = makeValleyFoldDiagrams(d, foldline);
				addDiagrams(ret, tmp);
			}
		}
		for (Diagram newd : ret) {
			newd.axiom = 4;
		}
		return ret;
	}

	/**
	 * Axiom 5: a line through p2 that lays p1 onto edge e's line. A point q on the line at
	 * distance r = |p1p2| from p2 gives the fold line as the perpendicular bisector of p1 and q,
	 * which passes through p2 because |p2q| = |p2p1|.
	 */
	private static ArrayList<Diagram> getByAxiom5(Diagram d) {
		ArrayList<Diagram> ret = new ArrayList<Diagram>();
		for (Edge e : d.edges) {
			int n = d.vertices.size();
			for (int i = 0; i < n; i++) {
				for (int j = 0; j < n; j++) {
					if (i == j) {
						continue;
					}
					Vec2D p1 = new Vec2D(d.vertices.get(i).p);
					Vec2D p2 = new Vec2D(d.vertices.get(j).p);
					// p1が直線e上に存在する場合は除く
					if (GeomUtil.DistancePointToLine(p1, e) < eps) {
						continue;
					}
					// p2を中心とし,p1を通る円の半径
					double r = p1.distanceTo(p2);
					// p2から直線eへの垂線の足
					Vec2D foot = GeomUtil.getNearestPointToLine(p2,
							e.sv.p, e.ev.p);
					// p2と直線eの距離
					double dist = foot.distanceTo(p2);
					// 円と直線eが交わるかの判別
					double dif = r - dist;
					if (dif > eps) {
						// 円と直線eが二つの交点を持つ場合
						double baselength = Math.sqrt(r * r - dist * dist);
						// Unit vector along e scaled to the half chord, so foot plus or minus base
						// gives the two circle–line intersections.
						Vec2D base = new Vec2D(e.sv.p.x - e.ev.p.x, e.sv.p.y
								- e.ev.p.y);
						base.normalize();
						base.scale(baselength);
						foot.add(base); // 一つ目の交点
						Vec2D[] foldline = GeomUtil.getPerpendiculerBisector(
								foot, p1);
						// Checks that p1's mirror image really lies on e's line; this check does
						// not depend on removeDiffcultFolding.
						if (isMirrorPointOnLine(p1, foldline, e)) {
							ArrayList<Diagram> tmp = makeValleyFoldDiagrams(d,
									foldline);
							addDiagrams(ret, tmp);
						}
						// foot was moved to foot + base above, so two subtractions bring it to
						// foot - base, the second intersection.
						foot.sub(base);
						foot.sub(base); // 二つ目の交点
						foldline = GeomUtil.getPerpendiculerBisector(foot, p1);
						if (isMirrorPointOnLine(p1, foldline, e)) {
							ArrayList<Diagram> tmp = makeValleyFoldDiagrams(d,
									foldline);
							addDiagrams(ret, tmp);
						}
					} else if (dif > -eps){
						// 円と直線eが接する場合,接点は垂線の足
						Vec2D[] foldline = GeomUtil.getPerpendiculerBisector(
								foot, p1);
						if (isMirrorPointOnLine(p1, foldline, e)) {
							ArrayList<Diagram> tmp = makeValleyFoldDiagrams(d,
									foldline);
							addDiagrams(ret, tmp);
						}
					}

				}
			}
		}
		for (Diagram newd : ret) {
			newd.axiom = 5;
		}
		return ret;
	}
	

	/**
	 * Axiom 6: a line that lays p1 onto edge e1's line and p2 onto edge e2's line at once. The
	 * points are moved so that p1 is the focus (0,c) of the parabola x² = 4cy with e1's line as
	 * directrix y = -c, and candidate landing points of p2 on e2's line are found as polynomial
	 * roots. Every combination of distinct edges and distinct vertices is tried.
	 */
	private static ArrayList<Diagram> getByAxiom6(Diagram d) {
		ArrayList<Diagram> ret = new ArrayList<Diagram>();
		int m = d.edges.size();
		for (int k = 0;k<m;k++) {
			for (int l = 0;l<m;l++) {
				if (k == l) {
					continue;
				}
				Edge e1 = d.edges.get(k);
				Edge e2 = d.edges.get(l);
				//離れていないといけない
				if (GeomUtil.isLineOverlap(e1.sv.p, e1.ev.p, e2.sv.p, e2.ev.p)) {
					continue;
				}
				int n = d.vertices.size();
				for (int i = 0;i<n;i++) {
					for (int j = 0;j<n;j++) {
						if (i == j) {
							continue;
						}
						Vec2D p1 = new Vec2D(d.vertices.get(i).p);
						Vec2D p2 = new Vec2D(d.vertices.get(j).p);
						Vec2D l1s = new Vec2D(e1.sv.p);
						Vec2D l1e = new Vec2D(e1.ev.p);
						Vec2D l2s = new Vec2D(e2.sv.p);
						Vec2D l2e = new Vec2D(e2.ev.p);
						// A point already on its target line needs no fold for that line, so the
						// combination is skipped.
						if (GeomUtil.DistancePointToLine(p1, l1s, l1e) < eps) {
							continue;
						}
						if (GeomUtil.DistancePointToLine(p2, l2s, l2e) < eps) {
				            continue;
				        }
						double dif = l1e.x - l1s.x;
						dif = dif>0?dif:-dif;
						Vec2D shift;
				        double rad;
				        // A vertical l1 is shifted onto the y-axis and turned by a quarter turn.
				        // Otherwise the shift by the y-intercept puts the line through the origin
				        // and the angle -atan(slope) lays it on the x-axis; for example slope 1
				        // through (0,2) gives shift (0,2) and rad = -π/4.
				        if (dif < eps) {
				            shift = new Vec2D(l1s.x, 0);
				            rad = Math.PI / 2;
				        } else {
				            double slope = (l1e.y - l1s.y) / (l1e.x - l1s.x);
				            shift = new Vec2D(0, l1s.y - slope * l1s.x);
				            rad = -Math.atan(slope);
				        }
				        // 直線l1が原点を通り,x軸に重なるように座標変換する
				        shift6(shift, p1, p2, l1s, l1e, l2s, l2e);
				        rotate6(rad, p1, p2, l1s, l1e, l2s, l2e);
				        
				        // p1とl1への垂線の足の中点を原点に移す
				        Vec2D focus = GeomUtil.getNearestPointToLine(p1, l1s, l1e);
				        focus.add(p1);
				        focus.scale(0.5);
				        shift6(focus, p1, p2, l1s, l1e, l2s, l2e);

				        // p1が下側にある場合は反転して上側にする
				        boolean isDownward = false;
				        // A half turn puts p1 above its line, so the parabola opens upward in
				        // every case; the flag lets the inverse transform undo it.
				        if ( p1.y < 0) {
				            rotate6(Math.PI, p1, p2, l1s, l1e, l2s, l2e);
				            isDownward = true;
				        }

				        // 変換後の座標系で,l2上のp2の移動先候補を求める
				        ArrayList<Vec2D> fl = new ArrayList<>();
				        double c = GeomUtil.DistancePointToLine(p1, l1s, l1e) / 2;
				        double a = p2.x;
				        double aa = a*a;
				        double b = p2.y;
				        double bb = b*b;
				        dif = l2e.x-l2s.x;
						dif = dif>0?dif:-dif;
						if (dif < eps) {
				            double x = l2s.x;
				            double xx = x*x;

				            // Vertical l2: coefficients of a cubic in y, constant term first, as
				            // CubicCurve2D.solveCubic expects. The solver writes the real roots
				            // back into the same array and returns their count, so only the first
				            // ans entries are read.
				            double eqn[] = {(bb-xx+aa)*b + 2*c*(x-a)*(x-a), -bb+xx-aa, -b, 1};
				            int ans = CubicCurve2D.solveCubic(eqn);
				            for (int h=0; h<ans; h++) {
								fl.add(new Vec2D(x, eqn[h]));
							}
						} else {
				            double A = (l2e.y-l2s.y)/(l2e.x-l2s.x);
				            double AA = A*A;
				            double B = l2s.y-A*l2s.x;
				            double BB = B*B;
				            dif = A>0?A:-A;
							// A horizontal l2 gives a quadratic in x; the y value is recomputed
							// from the line equation for each root.
							if (dif < eps) {
				                double y = l2s.y;
				                double eqn[] = {(y+b)*(y-b)*(y-b)-(y-b)*aa + 2*aa*c, -4*a*c, y - b + 2*c};
				                int ans = QuadCurve2D.solveQuadratic(eqn);
				                for (int h=0; h<ans; h++) {
				                    y = A*eqn[h] + B;
									fl.add(new Vec2D(eqn[h], y));
								}
							} else {
				                // General l2 with y = Ax + B: a cubic in x, with each root's y
				                // taken from the line.
				                double eqn[] = {(B-b)*BB-(B+b)*bb + (-B+b+2*c)*aa, (3*BB-2*B*b-bb-aa)*A-4*a*c, (3*B-b)*AA + B - b + 2*c, (AA+1)*A};
				                int ans = CubicCurve2D.solveCubic(eqn);
				                for (int h=0; h<ans; h++) {
									double y = A* eqn[h] + B;
									fl.add(new Vec2D(eqn[h], y));
								}
							}
						}

				        // Undoes the forward steps in reverse order: half turn, add focus, rotate
				        // back by -rad, add shift. This returns each candidate to the diagram's
				        // coordinates.
				        for (Vec2D ep : fl) {
				            // 得られた座標を,元の座標系に戻す.
				            if (isDownward) {
				                ep.rotate(Math.PI);
				            }
				            ep.add(focus);
				            ep.rotate(-rad);
				            ep.add(shift);
				            
				            // The transforms above moved p1 and p2 in place, so fresh copies of
				            // the original positions are taken.
				            p1 = new Vec2D(d.vertices.get(i).p);
				            p2 = new Vec2D(d.vertices.get(j).p);
				            
				            Vec2D[] foldline = GeomUtil.getPerpendiculerBisector(p2, ep);
				            // The two vertices are flagged only while the diagram is built and are
				            // then set to false, whatever they held before.
				            d.vertices.get(i).isUsed = true;
				            d.vertices.get(j).isUsed = true;
				            // Keeps a candidate only if the reflections land on both target lines,
				            // which also discards roots that do not satisfy both conditions.
				            if (isMirrorPointOnLine(p1, foldline, e1)
				            		&& isMirrorPointOnLine(p2, foldline, e2)) {
				            	ArrayList<Diagram> tmp = makeValleyFoldDiagrams(d, foldline);
				            	addDiagrams(ret, tmp);
				            }
				            d.vertices.get(i).isUsed = false;
				            d.vertices.get(j).isUsed = false;
				        }

					}
				}
			}
		}
		for (Diagram newd : ret) {
			newd.axiom = 6;
		}
		return ret;
	}
	/**
	 * Axiom 7: a line perpendicular to edge e2 that lays vertex p onto edge e1's line. Moving
	 * along e2's direction from p reaches e1 at the landing point, and the perpendicular bisector
	 * of p and that point is perpendicular to e2.
	 */
	private static ArrayList<Diagram> getByAxiom7(Diagram d) {
		ArrayList<Diagram> ret = new ArrayList<Diagram>();
		int m = d.edges.size();
		for (int k = 0;k<m;k++) {
			for (int l = 0;l<m;l++) {
				if (k == l) {
					continue;
				}
				Edge e1 = d.edges.get(k);
				Edge e2 = d.edges.get(l);
				//交点
				Vec2D cross = GeomUtil.getCrossPointByLines(e1.sv.p, e1.ev.p, e2.sv.p, e2.ev.p);
				if (cross == null) {
					continue;
				}
				int n = d.vertices.size();
				for (int i = 0;i<n;i++) {
					Vec2D p = new Vec2D(d.vertices.get(i).p);
					if (GeomUtil.DistancePointToLine(p, e1)< eps) {
						continue;
					}
					// e2をpを通るように平行移動する
					Vec2D np = GeomUtil.getNearestPointToLine(p, e2.sv.p, e2.ev.p);
					// Offset from p's foot on e2 to p; adding it to both endpoints gives the
					// parallel of e2 through p.
					Vec2D shift = new Vec2D(p);
					shift.sub(np);
					Vec2D l2s = new Vec2D(e2.sv.p);
					Vec2D l2e = new Vec2D(e2.ev.p);
					l2s.add(shift);
					l2e.add(shift);
					
					// Cannot be null here, because the shifted line is parallel to e2, which is
					// not parallel to e1. It also differs from p, since p is not on e1.
					cross = GeomUtil.getCrossPointByLines(e1.sv.p, e1.ev.p, l2s, l2e);
					Vec2D[] foldline = GeomUtil.getPerpendiculerBisector(cross, p);
					// Passes whenever removeDiffcultFolding is false.
					if (!isMirrorPointOnEdge(p, foldline, e1)) {
						continue;
					}
					ArrayList<Diagram> tmp = makeValleyFoldDiagrams(d, foldline);
					addDiagrams(ret, tmp);
				}
			}
		}
		for (Diagram newd : ret) {
			newd.axiom = 7;
		}
		return ret;
	}
	/**
	 * pを折り線flについて線対称な点に移動させ,それが辺e上であることを判定する.<br>
	 * @see #isMirrorEdgeOverlapEdge(Vec2D, Vec2D, Vec2D[], Vec2D, Vec2D)
	 */
	private static boolean isMirrorPointOnEdge(Vec2D p, Vec2D[] fl, Edge e) {
		// Copies the endpoints so the four-argument check works on plain vectors.
		Vec2D v0 = new Vec2D(e.sv.p);
		Vec2D v1 = new Vec2D(e.ev.p);
		return isMirrorPointOnEdge(p, fl, v0, v1);
	}
	/**
	 * @see #isMirrorEdgeOverlapEdge(Vec2D, Vec2D, Vec2D[], Vec2D, Vec2D)
	 */
	private static boolean isMirrorPointOnEdge(Vec2D p, Vec2D[] fl, Vec2D e0,
			Vec2D e1) {
		// With the filter off every line is accepted and no reflection is computed.
		if (!removeDiffcultFolding) {
			return true;
		}
		// Reflection of p across the fold line, taken on a copy so the caller's point does not
		// move.
		Vec2D p_dash = new Vec2D(p);
		GeomUtil.moveVectorToOpposite(p_dash, fl[0], fl[1]);
		return GeomUtil.isPointOnSegment(p_dash, e0, e1);
	}
	/**
	 * pを折り線flについて線対称な点に移動させ,それが辺eを含む直線上であることを判定する.<br>
	 * @see #isMirrorEdgeOverlapEdge(Vec2D, Vec2D, Vec2D[], Vec2D, Vec2D)
	 */
	private static boolean isMirrorPointOnLine(Vec2D p, Vec2D[] fl, Edge e) {
		Vec2D v0 = new Vec2D(e.sv.p);
		Vec2D v1 = new Vec2D(e.ev.p);
		return isMirrorPointOnLine(p, fl, v0, v1);
	}
	/**
	 * @see #isMirrorEdgeOverlapEdge(Vec2D, Vec2D, Vec2D[], Vec2D, Vec2D)
	 */
	private static boolean isMirrorPointOnLine(Vec2D p, Vec2D[] fl, Vec2D e0,
			Vec2D e1) {
		// Unlike the segment check, this runs whatever removeDiffcultFolding holds.
		Vec2D p_dash = new Vec2D(p);
		GeomUtil.moveVectorToOpposite(p_dash, fl[0], fl[1]);
		if (GeomUtil.DistancePointToLine(p_dash, e0, e1) < eps) {
			return true;
		}
		return false;
	}
	/**
	 * 線分p0p1を折り線flについて線対称に移動させ,それが線分e0e1と重なるかを判定する.<br>
	 * 
	 * @param p0 対象頂点0
	 * @param p1 対象頂点1
	 * @param fl 折り線
	 * @param e0 辺0
	 * @param e1 辺1
	 * @return 線対称に移動した線分と線分e0e1が重なる場合,またはremoveDiffcultFoldingがfalseの場合はtrue,そうでない場合はfalse
	 * @see #removeDiffcultFolding
	 */
	private static boolean isMirrorEdgeOverlapEdge(Vec2D p0, Vec2D p1,
			Vec2D[] fl, Vec2D e0, Vec2D e1) {		
		if (!removeDiffcultFolding) {
			return true;
		}
		// Both endpoints are reflected on copies. The four range tests accept partial overlap in
		// either direction: a reflected endpoint within e0e1, or an endpoint of e0e1 within the
		// reflected segment.
		Vec2D p0_dash = new Vec2D(p0);
		GeomUtil.moveVectorToOpposite(p0_dash, fl[0], fl[1]);
		Vec2D p1_dash = new Vec2D(p1);
		GeomUtil.moveVectorToOpposite(p1_dash, fl[0], fl[1]);
		if (GeomUtil.isRange(p0_dash, e0, e1)) {
			return true;
		}
		if (GeomUtil.isRange(p1_dash, e0, e1)) {
			return true;
		}
		if (GeomUtil.isRange(e0, p0_dash, p1_dash)) {
			return true;
		}
		if (GeomUtil.isRange(e1, p0_dash, p1_dash)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Subtracts the same offset from all six points in place, so their relative geometry is kept.
	 */
	private static void shift6(Vec2D v, Vec2D p1, Vec2D p2, Vec2D l1s, Vec2D l1e, Vec2D l2s, Vec2D l2e) {
        p1.sub(v);
        p2.sub(v);
        l1s.sub(v);
        l1e.sub(v);
        l2s.sub(v);
        l2e.sub(v);
    }   

    /**
     * Rotates all six points in place by the same angle, keeping them consistent with one another.
     */
    private static void rotate6(double r, Vec2D p1, Vec2D p2, Vec2D l1s, Vec2D l1e, Vec2D l2s, Vec2D l2e) {
        p1.rotate(r);
        p2.rotate(r);
        l1s.rotate(r);
        l1e.rotate(r);
        l2s.rotate(r);
        l2e.rotate(r);
    }
    
	/**
	 * 指定した折り線（Vec型）を,FoldLine型へ変換する
	 */
	private static FoldLine makeFoldLine(Vec2D[] foldline) {
		// The FoldLine is placed at the two points as they stand, which after face splitting are
		// the clipped crossing points.
		FoldLine fl = new FoldLine();
		fl.setPosition(foldline[0], foldline[1]);
		return fl;
	}

	/**
	 * 一つの折り線から考え得るすべての折り方のDiagramを生成する.<br>
	 * 谷折り線,山折り線,展開線の三つから,foldingTypeで指定した種類の折り線が生成される.<br>
	 * 
	 * @param d 元になるDiagram
	 * @param foldline 使う折り線
	 * @return 生成されたDiagramのリスト. 折り線が既に使われている場合はnull
	 * @see #removeDuplications
	 * @see #foldingType
	 */
	private static ArrayList<Diagram> makeDiagrams(Diagram d, Vec2D[] foldline) {
		// A line overlapping one recorded in this pass yields null, not an empty list.
		if (isFoldLineOverlapped(foldline)) {
			return null;
		}
		ArrayList<Diagram> ret = new ArrayList<Diagram>();
		// All builders receive the same array, and each may clip it, so the mountain and unfold
		// builders can start from the segment left by the builders before them.
		if (foldingType[0]) {
			addDiagrams(ret, makeValleyFoldDiagrams(d, foldline));
		}
		if (foldingType[1]) {
			addDiagrams(ret, makeMountainFoldDiagrams(d, foldline));
		}
		if (foldingType[2]) {
			addDiagrams(ret, makeUnfoldDiagrams(d, foldline));
		}

		return ret;
	}

	/**
	 * 一つの折り線から考え得るすべての谷折りのDiagramを生成する.<br>
	 * @see #makeDiagrams(Diagram, Vec2D[])
	 */
	private static ArrayList<Diagram> makeValleyFoldDiagrams(Diagram d,
			Vec2D[] foldline) {
		ArrayList<Diagram> ret = new ArrayList<Diagram>();
		ArrayList<Face> subfaces = new ArrayList<Face>();
		// Each i yields one candidate that folds the top layers from index i upward. With 3 faces,
		// i = 2 folds only the top face, i = 1 the top two, and i = 0 all three; faces below i
		// stay in tmp as the fixed base.
		for (int i = d.faces.size() - 1; i >= 0; i--) {
			// <Diagramの生成>
			Diagram tmp = new Diagram(d);
			d.clearCopyTo();
			tmp.clearFoldLineAndArrow();
			int originalFacesize = d.faces.size();
			for (int j = d.faces.size() - 1; j >= i; j--) {
				// Always takes tmp's current last face, so the top layers are peeled off one by
				// one. Inserting at the front of subfaces keeps their original bottom-to-top
				// order.
				Face f = tmp.faces.get(tmp.faces.size() - 1);
				// <面の分離>
				ArrayList<Vertex> crosspoints = new ArrayList<Vertex>(2);
				for (Halfedge he : f.halfedges) {
					// 折り線と辺の交点の計算
					Vertex cross = GeomUtil.getCrossPoint(he.edge, foldline[0],
							foldline[1]);
					if (cross == null) {
						continue;
					}
					// Repeated crossings, such as at a shared corner of two half-edges, are
					// counted once.
					if (crosspoints.contains(cross)) {
						continue;
					}
					crosspoints.add(cross);
				}
				boolean doSeparate = false;
				// Only a face crossed at exactly two distinct points is split; a face touched once
				// or not at all moves whole.
				if (crosspoints.size() == 2) {
					Vertex v0 = crosspoints.get(0);
					Vertex v1 = crosspoints.get(1);
					// The caller's fold-line array is replaced by this face's chord, so later
					// faces, the FoldLine built below and flList all see the clipped segment.
					foldline[0] = new Vec2D(v0.p);
					foldline[1] = new Vec2D(v1.p);

					// 二つの交点が既に辺で結ばれている場合は分割しない
					doSeparate = true;
					// If the two crossing points are already joined by an edge, the face already
					// has a crease there and is not split.
					for (Edge e : v0.edges) {
						if (e.contains(v1)) {
							doSeparate = false;
							break;
						}
					}
					if (doSeparate) {
						for (Vertex v : crosspoints) {
							// The crossing vertex's first edge is split at it; when separate
							// returns null, the lists are left as they were for that vertex.
							Edge e = v.edges.get(0);
							Edge[] edges = e.separate(v);
							if (edges != null) {
								tmp.edges.add(edges[0]);
								tmp.edges.add(edges[1]);
								tmp.edges.remove(e);
								tmp.vertices.add(v);
							}
						}
						// 面をv0v1で二つに分割
						Object[] obj = f.separate(v0, v1);
						subfaces.add(0, (Face) obj[0]);
						subfaces.add(0, (Face) obj[1]);
						Edge sepE = (Edge) obj[2];
						tmp.edges.add(sepE);
						tmp.faces.remove(f);
					}
				}
				if (!doSeparate) {
					tmp.faces.remove(f);
					subfaces.add(0, f);
				}
			}
			// If no face was split the fold line misses every peeled face, so this candidate is
			// dropped. With 2 faces and one split, the count becomes 3, not 2, and the fold goes
			// ahead.
			int newFacesize = tmp.faces.size() + subfaces.size();
			if (originalFacesize == newFacesize) {
				subfaces.clear();
				continue;
			}

			// <面の移動>
			if (foldValley(tmp, subfaces,foldline)) {

				tmp.update();
				for (Vertex v : tmp.vertices) {
					v.isMovable = true;
				}
				FoldLine fl = makeFoldLine(foldline);
				tmp.foldlines.add(fl);
				// The diagram's priority comes from its fold line and is what recursiveSuggest
				// sorts by.
				tmp.anglePriority = fl.getPriority();
				// </> 面の移動
				ret.add(tmp);
			}
			// clear
			subfaces.clear();

		}
		// Records the line once per call, and only if at least one diagram came from it.
		if (!ret.isEmpty()) {
			if (!isFoldLineOverlapped(foldline)) {
				flList.add(foldline);
			}
		}

		return ret;
	}

	/**
	 * 一つの折り線から考え得るすべての山折りのDiagramを生成する.<br>
	 * 詳しい動作は,谷折りのDiagramを生成するメソッドと同じ.<br>
	 * @see #makeDiagrams(Diagram, Vec2D[])
	 * @see #makeValleyFoldDiagrams(Diagram, Vec2D[])
	 */
	private static ArrayList<Diagram> makeMountainFoldDiagrams(Diagram d,
			Vec2D[] foldline) {
		ArrayList<Diagram> ret = new ArrayList<Diagram>();
		ArrayList<Face> subfaces = new ArrayList<Face>();
		int n = d.faces.size();
		// Mirror of the valley loop from the bottom: each i peels the bottom i + 1 layers by
		// always taking face 0, and the other faces stay fixed above them. Unlike the valley and
		// unfold builders, this one never adds its line to flList.
		for (int i = 0; i < n; i++) {
			// <Diagramの生成>
			Diagram tmp = new Diagram(d);
			d.clearCopyTo();
			tmp.clearFoldLineAndArrow();
			int originalFacesize = d.faces.size();
			for (int j = 0; j <= i; j++) {

				Face f = tmp.faces.get(0);

				// <面の分離>
				ArrayList<Vertex> crosspoints = new ArrayList<Vertex>(2);
				for (Halfedge he : f.halfedges) {
					// 折り線と辺の交点の計算
					Vertex cross = GeomUtil.getCrossPoint(he.edge, foldline[0],
							foldline[1]);
					if (cross == null) {
						continue;
					}
					if (crosspoints.contains(cross)) {
						continue;
					}
					crosspoints.add(cross);
				}
				boolean doSeparate = false;
				if (crosspoints.size() == 2) {
					Vertex v0 = crosspoints.get(0);
					Vertex v1 = crosspoints.get(1);
					foldline[0] = new Vec2D(v0.p);
					foldline[1] = new Vec2D(v1.p);

					// 二つの交点が既に辺で結ばれている場合は分割しない
					doSeparate = true;
					for (Edge e : v0.edges) {
						if (e.contains(v1)) {
							doSeparate = false;
							break;
						}
					}
					if (doSeparate) {
						for (Vertex v : crosspoints) {
							Edge e = v.edges.get(0);
							Edge[] edges = e.separate(v);
							if (edges != null) {
								tmp.edges.add(edges[0]);
								tmp.edges.add(edges[1]);
								tmp.edges.remove(e);
								tmp.vertices.add(v);
							}
						}
						// 面をv0v1で二つに分割
						Object[] obj = f.separate(v0, v1);
						// Appending keeps the peeled bottom layers in their original order.
						subfaces.add((Face) obj[0]);
						subfaces.add((Face) obj[1]);
						Edge sepE = (Edge) obj[2];
						tmp.edges.add(sepE);
						tmp.faces.remove(f);
					}
				}
				if (!doSeparate) {
					tmp.faces.remove(f);
					subfaces.add(f);
				}
			}
			// </> 面の分離

			int newFacesize = tmp.faces.size() + subfaces.size();
			if (originalFacesize == newFacesize) {
				subfaces.clear();
				continue;
			}
			// <面の移動>
			if (foldMountain(tmp, subfaces,foldline)) {
				tmp.update();
				for (Vertex v : tmp.vertices) {
					v.isMovable = true;
				}
				FoldLine fl = makeFoldLine(foldline);
				tmp.foldlines.add(fl);
				tmp.anglePriority = fl.getPriority();
				// </> 面の移動
				ret.add(tmp);
			}
			// clear
			subfaces.clear();
		}
		return ret;
	}

	/**
	 * 一つの折り線から展開線のDiagramを生成する.<br>
	 * 詳しい動作は,谷折りのDiagramを生成するメソッドと同じ.<br>
	 * すべての面を分割の対象とする.<br>
	 * @see #makeDiagrams(Diagram, Vec2D[])
	 * @see #makeValleyFoldDiagrams(Diagram, Vec2D[])
	 */
	private static ArrayList<Diagram> makeUnfoldDiagrams(Diagram d,
			Vec2D[] foldline) {
		ArrayList<Diagram> ret = new ArrayList<Diagram>();
		ArrayList<Face> subfaces = new ArrayList<Face>();
		// A single candidate: every face is peeled and split where crossed, so the base list ends
		// empty.
		Diagram tmp = new Diagram(d);
		d.clearCopyTo();
		tmp.clearFoldLineAndArrow();
		int originalFacesize = d.faces.size();
		while (!tmp.faces.isEmpty()) {
			Face f = tmp.faces.get(tmp.faces.size() - 1);
			// <面の分離>
			ArrayList<Vertex> crosspoints = new ArrayList<Vertex>(2);
			for (Halfedge he : f.halfedges) {
				// 折り線と辺の交点の計算
				Vertex cross = GeomUtil.getCrossPoint(he.edge, foldline[0], foldline[1]);
				if (cross == null) {
					continue;
				}
				if (crosspoints.contains(cross)) {
					continue;
				}
				crosspoints.add(cross);
			}
			boolean doSeparate = false;
			if (crosspoints.size() == 2) {
				Vertex v0 = crosspoints.get(0);
				Vertex v1 = crosspoints.get(1);
				foldline[0] = new Vec2D(v0.p);
				foldline[1] = new Vec2D(v1.p);

				// 二つの交点が既に辺で結ばれている場合は分割しない
				doSeparate = true;
				for (Edge e : v0.edges) {
					if (e.contains(v1)) {
						doSeparate = false;
						break;
					}
				}
				if (doSeparate) {
					for (Vertex v : crosspoints) {
						Edge e = v.edges.get(0);
						Edge[] edges = e.separate(v);
						if (edges != null) {
							tmp.edges.add(edges[0]);
							tmp.edges.add(edges[1]);
							tmp.edges.remove(e);
							tmp.vertices.add(v);
						}
					}
					// 面をv0v1で二つに分割
					Object[] obj = f.separate(v0, v1);
					subfaces.add(0, (Face) obj[0]);
					subfaces.add(0, (Face) obj[1]);
					Edge sepE = (Edge) obj[2];
					tmp.edges.add(sepE);
					tmp.faces.remove(f);
				}
			}
			if (!doSeparate) {
				tmp.faces.remove(f);
				subfaces.add(0, f);
			}
		}
		// </> 面の分離
		int newFacesize = tmp.faces.size() + subfaces.size();
		// As in the valley builder, the fold happens only if at least one face was split.
		if (originalFacesize != newFacesize) {
			// <面の移動>
			if (foldAndUnfold(tmp, subfaces,foldline)) {
				tmp.update();
				for (Vertex v : tmp.vertices) {
					v.isMovable = true;
				}
				FoldLine fl = makeFoldLine(foldline);
				tmp.foldlines.add(fl);
				tmp.anglePriority = fl.getPriority();
				// </> 面の移動
				ret.add(tmp);
			}
		}
		if (!ret.isEmpty()) {
			if (!isFoldLineOverlapped(foldline)) {
				flList.add(foldline);
			}
		}
		return ret;
	}

	/**
	 * DiagramのリストにDiagramを格納するメソッド.<br>
	 * 既に生成済みの類似するDiagramを格納しない機能を持つ.
	 * @see #removeDuplications
	 */
	private static boolean addDiagrams(ArrayList<Diagram> dlist,
			ArrayList<Diagram> newDiagrams) {
		// Returns false for null or empty input and true otherwise, even when every diagram was a
		// duplicate; the callers here ignore the result.
		if (newDiagrams == null) {
			return false;
		}
		if (newDiagrams.isEmpty()) {
			return false;
		}
		// <類似図形チェック>
		for (Diagram d : newDiagrams) {
			if (removeDuplications) {
				if (!isDuplicated(dlist, d)) {
					dlist.add(d);
				}
			} else {
				dlist.add(d);
			}
		}

		// </>
		return true;
	}

	private static boolean foldAndUnfold(Diagram d, ArrayList<Face> subfaces,
			Vec2D[] foldline) {
		// The split faces go back unmoved; only an arrow is added to mark the line.
		d.faces.addAll(subfaces);
		Vec2D center0 = new Vec2D();
		Vec2D center1 = new Vec2D();
		int count0 = 0;
		int count1 = 0;
		// 折り線の両側それぞれで,頂点の重心を求める
		for (Face f : subfaces) {
			// Vertex positions are summed per side of the line, with each half-edge contributing
			// its vertex, so shared vertices count once per face.
			if (GeomUtil.CCWcheck(foldline[0], foldline[1], f)) {
				for (Halfedge he : f.halfedges) {
					center0.add(he.vertex.p);
				}
				count0 += f.halfedges.size();
			} else {
				for (Halfedge he : f.halfedges) {
					center1.add(he.vertex.p);
				}
				count1 += f.halfedges.size();
			}
		}
		center0.scale(1.0 / count0);
		center1.scale(1.0 / count1);
		double d0 = GeomUtil.DistancePointToLine(center0, foldline[0],
				foldline[1]);
		double d1 = GeomUtil.DistancePointToLine(center1, foldline[0],
				foldline[1]);
		// 折り線に近い側から矢印を生成
		if (d0 > d1) {
			d.arrows.add(new Arrow(foldline, center1, 0));
		} else {
				d.arrows.add(new Arrow(foldline, center0, 0));
		}
		return true;
	}

	/**
	 * ベース面とムーブ面のうち,重心と折り線の距離が小さい方を折り線について反転させ,もう一方の面集合に重ねる.
	 * 
	 * @param d 折り線と接する面以外を含む,Diagramのコピー
	 * @param movefaces ムーブ面の集合
	 * @param foldline 折り線
	 * @param type 0:谷折り,1:山折り
	 * @return 常にtrue
	 */
	private static boolean fold2(Diagram d, ArrayList<Face> movefaces,
			Vec2D[] foldline, int type) {

		// Used when every face was peeled: base faces are the split pieces on the CCW-true side,
		// and movefaces the rest.
		ArrayList<Face> basefaces = d.faces;
		Vec2D center0 = new Vec2D();
		Vec2D center1 = new Vec2D();
		// 頂点の重心を取得
		int count = 0;
		for (Face f : basefaces) {
			for (Halfedge he : f.halfedges) {
				center0.add(he.vertex.p);
			}
			count += f.halfedges.size();

		}
		center0.scale(1.0 / count);
		count = 0;
		for (Face f : movefaces) {
			for (Halfedge he : f.halfedges) {
				center1.add(he.vertex.p);
			}
			count += f.halfedges.size();
		}
		center1.scale(1.0 / count);
		double d0 = GeomUtil.DistancePointToLine(center0, foldline[0],
				foldline[1]);
		double d1 = GeomUtil.DistancePointToLine(center1, foldline[0],
				foldline[1]);
		// The side whose centroid lies nearer the fold line is reflected. In the valley case the
		// reflected faces go on top, last face first; in the mountain case they go to the bottom.
		// For movefaces [m0, m1, m2] the mountain inserts at positions 0, 1 and 2 give [m2, m1,
		// m0, base…], the reversal a flip over produces.
		if (d0 > d1) {
			// ムーブ面の頂点移動

			int n = movefaces.size() - 1;
			for (int i = n; i >= 0; i--) {
				Face f = movefaces.get(i);
				GeomUtil.moveVerticesToOpposite(f, foldline[0], foldline[1]);
				// 谷折りは上に,山折りは下に重ねる
				if (type == 0) {
					basefaces.add(f);
				} else if (type == 1) {

					basefaces.add(n - i, f);
				}

			}
			// 矢印生成(ムーブ面重心より)
			d.arrows.add(new Arrow(foldline, center1, 2));
		} else {
			// ベース面の頂点移動
			
			int n = basefaces.size() - 1;
			for (int i = n; i >= 0; i--) {
				Face f = basefaces.get(i);
				GeomUtil.moveVerticesToOpposite(f, foldline[0], foldline[1]);
				if (type == 0) {
					movefaces.add(f);
				} else if (type == 1) {

					movefaces.add(n - i, f);
				}
			}
			// The base side was moved onto movefaces, so the diagram's face list is rebuilt from
			// that combined stack.
			basefaces.clear();
			basefaces.addAll(movefaces);
			// 矢印生成(ベース面重心より)
			d.arrows.add(new Arrow(foldline, center0, 2));
		}
		return true;

	}

	/**
	 * 固定面に隣接する分割面の側を固定し,反対側の分割面を谷折りに折り曲げる.
	 * 固定面が折り線の両側の分割面と隣接している場合は折り曲げられない.
	 * 
	 * @param d 折り線と接する面以外を含む,Diagramのコピー
	 * @param subfaces 折り線で分割された面集合
	 * @param foldline 折り線
	 * @return 折り曲げられた場合はtrue,そうでない場合はfalse
	 */
	private static boolean foldValley(Diagram d, ArrayList<Face> subfaces,
			Vec2D[] foldline) {
		// In the copy these are the faces that were not peeled, which stay where they are.
		ArrayList<Face> basefaces = d.faces;
		// No fixed faces remain, so the sides are separated by CCWcheck and fold2 chooses which
		// one moves.
		if (basefaces.isEmpty()) {
			ListIterator<Face> ite = subfaces.listIterator();
			while (ite.hasNext()) {
				Face f = ite.next();
				if (GeomUtil.CCWcheck(foldline[0], foldline[1], f)) {
					basefaces.add(f);
					ite.remove();
				}
			}
			return fold2(d, subfaces, foldline, 0);
		}
		// 固定面に隣接する分割面が,折り線のどちら側にあるかを数える
		boolean fixedside = false;
		int rightfixedCount = 0;
		int leftfixedCount = 0;
		for (Face f : basefaces) {
			for (Halfedge he : f.halfedges) {
				// Each base half-edge whose twin belongs to a split face tells which side of the
				// line touches the fixed faces; the counts are kept per CCWcheck result.
				if (he.hasPair()) {
					Face fix = he.pair.face;
					if (subfaces.contains(fix)) {
						if (GeomUtil.CCWcheck(foldline[0], foldline[1], fix)) {
							rightfixedCount++;
							continue;
						}
						leftfixedCount++;
					}
				}
			}
		}
		// If no neighbour has CCWcheck false, the CCW-true side stays, and this also covers a base
		// with no split neighbours at all. If neighbours exist on both sides nothing can fold;
		// otherwise the CCW-false side stays.
		if (leftfixedCount == 0) {
			fixedside = true;
		} else {
			if (rightfixedCount != 0) {
				return false;
			}
			fixedside = false;
		}
		ListIterator<Face> ite = subfaces.listIterator();
		while (ite.hasNext()) {
			Face f = ite.next();
			// Pieces on the fixed side join the base on top in their existing order; what remains
			// in subfaces is the part that folds.
			if (fixedside == GeomUtil.CCWcheck(foldline[0], foldline[1], f)) {
				basefaces.add(f);
				ite.remove();
			}
		}
		Vec2D center = new Vec2D();
		int count = 0;
		for (Face f : subfaces) {
			for (Halfedge he : f.halfedges) {
				center.add(he.vertex.p);
			}
			count += f.halfedges.size();
		}
		// The arrow starts from the vertex centroid of the moving faces, taken before they are
		// reflected.
		center.scale(1.0 / count);
		d.arrows.add(new Arrow(foldline, center, 2));
		int n = subfaces.size() - 1;
		// Reflected faces are added on top from the last one down, reversing their order as a
		// valley fold over the stack does.
		for (int i = n; i >= 0; i--) {
			Face f = subfaces.get(i);
			GeomUtil.moveVerticesToOpposite(f, foldline[0], foldline[1]);
			basefaces.add(f);
		}
		return true;
	}

	/**
	 * 固定面に隣接する分割面の側を固定し,反対側の分割面を山折りに折り曲げる.
	 * 固定面が折り線の両側の分割面と隣接している場合は折り曲げられない.
	 * 
	 * @param d 折り線と接する面以外を含む,Diagramのコピー
	 * @param subfaces 折り線で分割された面集合
	 * @param foldline 折り線
	 * @return 折り曲げられた場合はtrue,そうでない場合はfalse
	 */
	private static boolean foldMountain(Diagram d, ArrayList<Face> subfaces,
			Vec2D[] foldline) {
		ArrayList<Face> basefaces = d.faces;
		if (basefaces.isEmpty()) {
			ListIterator<Face> ite = subfaces.listIterator();
			while (ite.hasNext()) {
				Face f = ite.next();
				if (GeomUtil.CCWcheck(foldline[0], foldline[1], f)) {
					basefaces.add(f);
					ite.remove();
				}
			}
			return fold2(d, subfaces, foldline, 1);
		}
		// 固定面に隣接する分割面が,折り線のどちら側にあるかを数える
		boolean fixedside = false;
		int rightfixedCount = 0;
		int leftfixedCount = 0;
		for (Face f : basefaces) {
			for (Halfedge he : f.halfedges) {
				if (he.hasPair()) {
					Face fix = he.pair.face;
					if (subfaces.contains(fix)) {
						if (GeomUtil.CCWcheck(foldline[0], foldline[1], fix)) {
							rightfixedCount++;
							continue;
						}
						leftfixedCount++;
					}
				}
			}
		}
		if (leftfixedCount == 0) {
			fixedside = true;
		} else {
			if (rightfixedCount != 0) {
				return false;
			}
			fixedside = false;
		}
		// Fixed pieces are visited from the end and each is inserted at the front, so they keep
		// their relative order beneath the base.
		ListIterator<Face> ite = subfaces.listIterator(subfaces.size());
		while (ite.hasPrevious()) {
			Face f = ite.previous();
			if (fixedside == GeomUtil.CCWcheck(foldline[0], foldline[1], f)) {
				basefaces.add(0, f);
				ite.remove();
			}
		}
		Vec2D center = new Vec2D();
		int count = 0;
		for (Face f : subfaces) {
			for (Halfedge he : f.halfedges) {
				center.add(he.vertex.p);
			}
			count += f.halfedges.size();
		}
		center.scale(1.0 / count);
		d.arrows.add(new Arrow(foldline, center, 2));
		// Each reflected face is inserted at the front in turn, so [s0, s1] ends as [s1, s0, …]:
		// reversed and below everything, as a mountain fold turns the layers under.
		int n = subfaces.size();
		for (int i = 0; i < n; i++) {
			Face f = subfaces.get(i);
			GeomUtil.moveVerticesToOpposite(f, foldline[0], foldline[1]);
			basefaces.add(0, f);
		}
		return true;
	}

	/**
	 * 使用済みの折り線集合に,指定の折り線と重なる折り線が存在するかを判定する.
	 */
	private static boolean isFoldLineOverlapped(Vec2D[] foldline) {
		// Linear scan over the lines recorded since the last reset in suggest.
		for (Vec2D[] vec : flList) {
			if (GeomUtil.isLineOverlap(foldline[0], foldline[1], vec[0], vec[1])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 生成済みのDiagramの集合に,指定の(新しく生成する予定の)Diagramとほぼ同じ展開図が存在するかどうかを
	 * 判別するメソッド.<br>
	 * @see #removeDuplications
	 */
	private static boolean isDuplicated(ArrayList<Diagram> dlist, Diagram d0) {
		// Diagrams count as the same when their shape values differ by less than eps; no other
		// property is compared.
		for (Diagram d : dlist) {

			// <許容差による同図形の判定>
			double dif = d.shape - d0.shape;
			dif = dif > 0 ? dif : -dif;
			if (dif < eps) {
				return true;
			}
		}
		return false;
	}
}
